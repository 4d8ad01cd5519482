/*
 * Reads and writes ApiLookupResponse as a JSON object with the keys errorMessage and
 * lookupRecords. fromJson matches keys through the options table, hands the records array to a
 * list adapter that Moshi supplies for List<ApiLookupResult>, and skips any other key. The list
 * must be present and non-null, while errorMessage may be absent or null.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiLookupResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiLookupResponse>() {
    private val options = JsonReader.Options.of("errorMessage", "lookupRecords")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "errorMessage")
    /**
     * The parameterized type keeps the element type, so Moshi decodes each array entry as an
     * ApiLookupResult.
     */
    private val lookupRecordsAdapter: JsonAdapter<List<ApiLookupResult>> = moshi.adapter(Types.newParameterizedType(List::class.java, ApiLookupResult::class.java), emptySet(), "lookupRecords")

    override fun fromJson(reader: JsonReader): ApiLookupResponse {
        var errorMessage: String? = null
        var lookupRecords: List<ApiLookupResult>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> errorMessage = nullableStringAdapter.fromJson(reader)
                // A JSON null for lookupRecords fails here; an empty array is accepted and gives
                // an empty list.
                1 -> lookupRecords = lookupRecordsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lookupRecords", "lookupRecords", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiLookupResponse(
            errorMessage = errorMessage,
            lookupRecords = lookupRecords ?: throw Util.missingProperty("lookupRecords", "lookupRecords", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiLookupResponse?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("errorMessage")
        nullableStringAdapter.toJson(writer, value.errorMessage)
        writer.name("lookupRecords")
        lookupRecordsAdapter.toJson(writer, value.lookupRecords)
        writer.endObject()
    }

    /**
     * 39 = 21 for the prefix, 17 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ApiLookupResponse")
        append(')')
    }
}
