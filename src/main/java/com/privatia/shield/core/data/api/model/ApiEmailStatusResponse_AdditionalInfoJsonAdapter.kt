/*
 * Reads and writes the one-field additionalInfo object. timestamp is optional, so an empty object,
 * a null value and unknown keys all give AdditionalInfo(null).
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiEmailStatusResponse_AdditionalInfoJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiEmailStatusResponse.AdditionalInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("timestamp")

    /**
     * A boxed Long adapter, so a JSON null reads as null instead of failing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "timestamp")

    override fun toString(): String = "GeneratedJsonAdapter(ApiEmailStatusResponse.AdditionalInfo)"

    override fun fromJson(reader: JsonReader): ApiEmailStatusResponse.AdditionalInfo {
        var timestamp: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated timestamp key keeps the last value read.
                0 -> timestamp = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiEmailStatusResponse.AdditionalInfo(timestamp)
    }

    override fun toJson(writer: JsonWriter, value: ApiEmailStatusResponse.AdditionalInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timestamp")
        // A null timestamp is handed to the writer, which writes it or drops the key according to
        // its serializeNulls setting.
        nullableLongAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }
}
