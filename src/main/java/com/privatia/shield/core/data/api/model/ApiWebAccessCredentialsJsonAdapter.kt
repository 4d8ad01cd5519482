/*
 * Reads and writes ApiWebAccessCredentials as a JSON object with one nullable password string.
 * Reading never throws for an absent or null password; both cases leave it null. Unknown names are
 * skipped.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiWebAccessCredentialsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiWebAccessCredentials>() {
    private val options: JsonReader.Options = JsonReader.Options.of("password")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "password")

    override fun fromJson(reader: JsonReader): ApiWebAccessCredentials {
        var password: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Nothing is checked for null here: a JSON null or a later repeated password field
                // simply replaces the stored value.
                0 -> password = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiWebAccessCredentials(
                password = password
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiWebAccessCredentials?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("password")
        // The nullable password is passed straight to the String adapter, with no null check in
        // this method.
        stringAdapter.toJson(writer, value_.password)
        writer.endObject()
    }

    /**
     * The capacity 45 is the exact length of the string built: 20 + 1 + 23 + 1 characters.
     */
    override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter").append('(').append("ApiWebAccessCredentials").append(')') }
}
