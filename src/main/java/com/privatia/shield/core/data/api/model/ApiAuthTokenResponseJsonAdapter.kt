/*
 * Reads a token response into locals and builds ApiAuthTokenResponse once the object ends. toJson
 * writes the four JSON fields back in a fixed order. accessToken, refreshToken and expiresIn are
 * required. A JSON null among them throws at once through unexpectedNull, and an absent key throws
 * through missingProperty after the object is read. tokenType may be null or absent.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * createdAt is not in the JSON: it is set when the parsed value is built.
 */
class ApiAuthTokenResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiAuthTokenResponse>() {
    /**
     * Index order 0 to 3 here is what the when in fromJson switches on.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("accessToken", "refreshToken", "tokenType", "expiresIn")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "accessToken")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "tokenType")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "expiresIn")

    override fun toString(): String = "GeneratedJsonAdapter(ApiAuthTokenResponse)"

    override fun fromJson(reader: JsonReader): ApiAuthTokenResponse {
        // Null here means the key has not been seen yet; the required keys are checked after
        // endObject.
        var accessToken: String? = null
        var refreshToken: String? = null
        var tokenType: String? = null
        var expiresIn: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null accessToken fails here, and the error names the field and the
                // reader's path.
                0 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken", "accessToken", reader)
                1 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken", "refreshToken", reader)
                2 -> tokenType = nullableStringAdapter.fromJson(reader)
                3 -> expiresIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresIn", "expiresIn", reader)
                -1 -> {
                    // Unknown keys, such as an extra "scope" field, are dropped without error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // createdAt is not passed here, so the constructor's default supplies it.
        return ApiAuthTokenResponse(
            accessToken = accessToken ?: throw Util.missingProperty("accessToken", "accessToken", reader),
            refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken", reader),
            tokenType = tokenType,
            expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expiresIn", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiAuthTokenResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessToken")
        stringAdapter.toJson(writer, value.accessToken)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value.refreshToken)
        writer.name("tokenType")
        nullableStringAdapter.toJson(writer, value.tokenType)
        writer.name("expiresIn")
        // createdAt is not written, so a value read back from this JSON gets a fresh createdAt.
        intAdapter.toJson(writer, value.expiresIn)
        writer.endObject()
    }
}
