/*
 * Converts ApiContactRecordCallPayload to and from a JSON object with a single "phone" key.
 * Reading matches names against a prebuilt options table and hands the value to Moshi's String
 * adapter, while writing emits the same key through that adapter. Unknown keys are skipped, and a
 * null or absent phone raises an error instead of building the object.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ApiContactRecordCallPayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiContactRecordCallPayload>() {

    /**
     * selectName returns 0 for "phone" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phone")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "phone")

    override fun fromJson(reader: JsonReader): ApiContactRecordCallPayload {
        var phone: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for phone fails at once through unexpectedNull.
                0 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone", reader)
                -1 -> {
                    // The unknown name and its value are both consumed so the loop can continue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // phone is still null here only if the key never appeared, which raises missingProperty.
        return ApiContactRecordCallPayload(
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiContactRecordCallPayload?) {
        // A null value cannot be written here, so callers must wrap the adapter in nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(capacity = 49) {
            append("GeneratedJsonAdapter").append('(').append("ApiContactRecordCallPayload").append(')')
        }
    }
}
