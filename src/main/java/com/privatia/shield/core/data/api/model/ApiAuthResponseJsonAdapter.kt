/*
 * Maps ApiAuthResponse to a JSON object with one required authTokenResponse name, whose value is
 * parsed and written by the ApiAuthTokenResponse adapter that Moshi supplies. Other names are
 * skipped, and the result is built only after the whole object has been consumed.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JsonAdapter for ApiAuthResponse.
 */
class ApiAuthResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiAuthResponse>() {
    
    private val options: JsonReader.Options = JsonReader.Options.of("authTokenResponse")

    private val authTokenResponseAdapter: JsonAdapter<ApiAuthTokenResponse> = moshi.adapter(ApiAuthTokenResponse::class.java, kotlin.collections.emptySet(), "authTokenResponse")

    override fun fromJson(reader: JsonReader): ApiAuthResponse {
        var localAuthTokenResponse: ApiAuthTokenResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null fails immediately, because the name must hold a non-null value.
                    localAuthTokenResponse = authTokenResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authTokenResponse", "authTokenResponse", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached after endObject, so a missing authTokenResponse is reported only once the object
        // has been read in full.
        return ApiAuthResponse(
            authTokenResponse = localAuthTokenResponse ?: throw Util.missingProperty("authTokenResponse", "authTokenResponse", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiAuthResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("authTokenResponse")
        authTokenResponseAdapter.toJson(writer, value_.authTokenResponse)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 37 equals the length of the fixed text, so the builder never grows.
        return buildString(37) { append("GeneratedJsonAdapter(ApiAuthResponse)") }
    }
}
