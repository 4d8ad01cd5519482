/*
 * Maps ApiRefreshTokenCredentials to and from a one-field JSON object with Moshi's streaming
 * reader and writer. fromJson reads the refreshToken value and ignores any other names. It rejects
 * a null token with unexpectedNull and an absent token with missingProperty. toJson writes the
 * single field and throws when given a null value.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ApiRefreshTokenCredentialsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiRefreshTokenCredentials>() {
    /**
     * The single entry makes refreshToken index 0; every other name yields -1 and is skipped.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "refreshToken",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "refreshToken",
        )

    override fun fromJson(reader: JsonReader): ApiRefreshTokenCredentials {
        // Stays null until the token is read, so the check after the loop can report the field as
        // missing.
        var refreshToken: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for the token fails here rather than producing an object
                // with an empty value.
                0 ->
                    refreshToken =
                        (
                            stringAdapter.fromJson(
                                reader,
                            ) ?: throw Util.unexpectedNull("refreshToken", "refreshToken", reader)
                        )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With repeated refreshToken names, the last value read wins because each match overwrites
        // the local.
        return ApiRefreshTokenCredentials(
            refreshToken = refreshToken
                ?: throw Util.missingProperty("refreshToken", "refreshToken", reader),
        )
    }

    /**
     * 48 is the exact length: 21 for "GeneratedJsonAdapter(" plus 26 for the class name plus 1 for
     * ")".
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("ApiRefreshTokenCredentials")
        append(')')
    }

    override fun toJson(writer: JsonWriter, value: ApiRefreshTokenCredentials?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value.refreshToken)
        writer.endObject()
    }
}
