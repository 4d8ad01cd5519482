/*
 * Reads and writes ApiUserStateResponse as a JSON object with a single state string. Reading
 * ignores unknown names and throws if state is null or never appears. A repeated state field keeps
 * the last value. Writing always emits just the state field.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiUserStateResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiUserStateResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("state")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "state")

    override fun fromJson(reader: JsonReader): ApiUserStateResponse {
        var state: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws at once; only a field that never appears falls through to the
                // missing-property check below.
                0 -> state = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("state", "state", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping consumes the whole value, even a nested object or array, so the
                    // loop can go on to read the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiUserStateResponse(
                state = state ?:
                        throw Util.missingProperty("state", "state", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiUserStateResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("state")
        stringAdapter.toJson(writer, value_.state)
        writer.endObject()
    }

    /**
     * The capacity 42 is the exact length of the string built: 20 + 1 + 20 + 1 characters.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter").append('(').append("ApiUserStateResponse").append(')') }
}
