/*
 * Reads and writes ApiUpdateEmailRequest as a JSON object with socialMediaProvider and token
 * fields, and one shared String adapter handles both. Reading matches each name against a fixed
 * option list and ignores unknown names. Both fields must be present and non-null, or reading
 * throws. Writing emits socialMediaProvider first, then token.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiUpdateEmailRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiUpdateEmailRequest>() {
    /**
     * Index 0 selects socialMediaProvider and 1 selects token; reordering these names must be
     * matched in the when branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("socialMediaProvider", "token")

    /**
     * One adapter serves both String fields because they share a type and carry no qualifiers.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "socialMediaProvider")

    override fun fromJson(reader: JsonReader): ApiUpdateEmailRequest {
        var socialMediaProvider: String? = null
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> socialMediaProvider = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("socialMediaProvider", "socialMediaProvider",
                                reader)
                1 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                        "token", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are checked left to right, so an object holding only token fails on
        // socialMediaProvider before token is checked.
        return ApiUpdateEmailRequest(
                socialMediaProvider = socialMediaProvider ?:
                        throw Util.missingProperty("socialMediaProvider", "socialMediaProvider",
                                reader),
                token = token ?:
                        throw Util.missingProperty("token", "token", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiUpdateEmailRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("socialMediaProvider")
        stringAdapter.toJson(writer, value_.socialMediaProvider)
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }

    /**
     * The capacity 43 matches the length of the string built: 20 + 1 + 21 + 1 characters.
     */
    override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter").append('(').append("ApiUpdateEmailRequest").append(')') }
}
