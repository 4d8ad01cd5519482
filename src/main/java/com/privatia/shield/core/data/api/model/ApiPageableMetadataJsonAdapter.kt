/*
 * Reads and writes ApiPageableMetadata as a JSON object with totalElements and totalPages, using
 * Moshi's streaming reader and writer. fromJson walks the object's names and matches each one by
 * index against the options table. It reads both values through one shared Long adapter and skips
 * names it does not know. It throws if either field is absent or JSON null. toJson writes both
 * fields in a fixed order and refuses a null value.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ApiPageableMetadataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiPageableMetadata>() {
    /**
     * The position of each name is the index that selectName returns, so "totalElements" must stay
     * 0 and "totalPages" must stay 1 to match the branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "totalElements", "totalPages",
        )

    /**
     * One primitive-long adapter serves both fields; the trailing name is only what Moshi reports
     * in its errors.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType,
            emptySet(),
            "totalElements",
        )

    override fun fromJson(reader: JsonReader): ApiPageableMetadata {
        // Null here means "not seen yet"; the check happens after the whole object is consumed.
        var totalElements: Long? = null
        var totalPages: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for this non-null field fails at once with unexpectedNull, which is
                // a different error from the field being absent.
                0 -> totalElements = (longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalElements", "totalElements", reader))

                1 -> totalPages = (longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPages", "totalPages", reader))

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent fields surface here as missingProperty, so input such as {"totalPages":3} fails
        // on totalElements.
        return ApiPageableMetadata(
            totalElements = totalElements
                ?: throw Util.missingProperty("totalElements", "totalElements", reader),
            totalPages = totalPages
                ?: throw Util.missingProperty("totalPages", "totalPages", reader),
        )
    }

    /**
     * The capacity 41 is the exact result length: 21 for "GeneratedJsonAdapter(" plus 19 for the
     * class name plus 1 for ")".
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ApiPageableMetadata").append(')')
    }

    override fun toJson(writer: JsonWriter, value: ApiPageableMetadata?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("totalElements")
        longAdapter.toJson(writer, value.totalElements)
        writer.name("totalPages")
        longAdapter.toJson(writer, value.totalPages)
        writer.endObject()
    }
}
