/*
 * Reads and writes ApiRemoteFilteringEmail as a JSON object holding one email field. fromJson
 * matches names against a one-entry options table and skips everything else. A null email and an
 * absent email each throw. toJson emits the single field and rejects a null value.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ApiRemoteFilteringEmailJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiRemoteFilteringEmail>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "email",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "email",
        )

    override fun fromJson(reader: JsonReader): ApiRemoteFilteringEmail {
        // Null marks the field as not yet seen until the loop ends.
        var email: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null email fails here, while an absent email fails later at construction.
                0 -> email = (stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader))

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Input such as {} passes the loop and throws missingProperty here.
        return ApiRemoteFilteringEmail(
            email = email
                ?: throw Util.missingProperty("email", "email", reader),
        )
    }

    /**
     * 45 is the exact length: 21 for "GeneratedJsonAdapter(" plus 23 for the class name plus 1 for
     * ")".
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ApiRemoteFilteringEmail")
        append(')')
    }

    /**
     * Non-null values always produce exactly {"email": ...}.
     */
    override fun toJson(writer: JsonWriter, value: ApiRemoteFilteringEmail?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.endObject()
    }
}
