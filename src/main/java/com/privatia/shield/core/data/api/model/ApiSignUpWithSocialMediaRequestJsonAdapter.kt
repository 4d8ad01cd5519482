/*
 * Converts ApiSignUpWithSocialMediaRequest to and from a JSON object, passing each field's value
 * to a nested adapter taken from the Moshi instance at construction. Reading walks the names once
 * and skips unknown ones, then builds the request. Writing emits both names in the same order
 * every time. Only mobileUserSignUp is required; socialMediaAuthRequest may be absent or null.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiSignUpWithSocialMediaRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiSignUpWithSocialMediaRequest>() {
    /**
     * The order of these names fixes what selectName returns: 0 for socialMediaAuthRequest, 1 for
     * mobileUserSignUp, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("socialMediaAuthRequest",
            "mobileUserSignUp")

    private val socialMediaAuthRequestAdapter: JsonAdapter<SocialMediaAuthRequest> =
            moshi.adapter(SocialMediaAuthRequest::class.java, emptySet(), "socialMediaAuthRequest")

    private val mobileUserSignUpAdapter: JsonAdapter<MobileUserSignUp> =
            moshi.adapter(MobileUserSignUp::class.java, emptySet(), "mobileUserSignUp")

    override fun fromJson(reader: JsonReader): ApiSignUpWithSocialMediaRequest {
        var socialMediaAuthRequest: SocialMediaAuthRequest? = null
        var mobileUserSignUp: MobileUserSignUp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> socialMediaAuthRequest = socialMediaAuthRequestAdapter.fromJson(reader)
                // A JSON null for this field throws here, so only a field that never appears
                // reaches the check after the loop.
                1 -> mobileUserSignUp = mobileUserSignUpAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("mobileUserSignUp",
                                "mobileUserSignUp", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // mobileUserSignUp is still null only if its name never appeared, which throws a
        // missing-property error; a repeated name keeps the last value read.
        return ApiSignUpWithSocialMediaRequest(
                socialMediaAuthRequest = socialMediaAuthRequest,
                mobileUserSignUp = mobileUserSignUp ?:
                        throw Util.missingProperty("mobileUserSignUp", "mobileUserSignUp", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiSignUpWithSocialMediaRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("socialMediaAuthRequest")
        socialMediaAuthRequestAdapter.toJson(writer, value_.socialMediaAuthRequest)
        writer.name("mobileUserSignUp")
        mobileUserSignUpAdapter.toJson(writer, value_.mobileUserSignUp)
        writer.endObject()
    }

    /**
     * The capacity 53 is the exact length of the string built below: 20 + 1 + 31 + 1 characters.
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter").append('(').append("ApiSignUpWithSocialMediaRequest").append(')') }
}
