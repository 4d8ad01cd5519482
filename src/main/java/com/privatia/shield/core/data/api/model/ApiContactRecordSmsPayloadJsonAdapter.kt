/*
 * Reads the three required strings into slots by option index and writes them back in the same
 * order. A field that is null or missing throws.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiContactRecordSmsPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<ApiContactRecordSmsPayload>() {
    /**
     * The option order fixes the slots: 0 is phone, 1 is sender and 2 is message.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phone", "sender", "message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "phone")

    override fun toString(): String = "GeneratedJsonAdapter(ApiContactRecordSmsPayload)"

    override fun fromJson(reader: JsonReader): ApiContactRecordSmsPayload {
        // Each slot stays null until its key is read.
        val values = arrayOfNulls<String>(3)
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            if (index == -1) {
                reader.skipName()
                reader.skipValue()
            } else {
                // The key's own name is looked up for the error message used when its value is
                // null.
                val name = options.strings()[index]
                // A repeated key overwrites the value read before it.
                values[index] = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(name, name, reader)
            }
        }
        reader.endObject()
        // A slot that is still null means its key never appeared. For example,
        // {"phone":"1","sender":"x"} fails on message.
        return ApiContactRecordSmsPayload(
            phone = values[0] ?: throw Util.missingProperty("phone", "phone", reader),
            sender = values[1] ?: throw Util.missingProperty("sender", "sender", reader),
            message = values[2] ?: throw Util.missingProperty("message", "message", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiContactRecordSmsPayload?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.name("sender")
        stringAdapter.toJson(writer, value.sender)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
