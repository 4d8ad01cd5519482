/*
 * Converts ApiSignInWithSocialMediaRequest to and from a JSON object with two members, handing
 * each value to the adapter Moshi supplies for its type. fromJson reads members by index into
 * locals, skips unknown names, and builds the request once the object is closed. toJson writes
 * both names in order. No default values are tracked, so the data class constructor is called
 * directly.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiSignInWithSocialMediaRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSignInWithSocialMediaRequest>() {
    /**
     * Index 0 and index 1 correspond to the two non-skip branches in fromJson, so reordering these
     * names means renumbering them.
     */
    @JvmField
    val options: JsonReader.Options =
        JsonReader.Options.of("socialMediaAuthRequest", "mobileOTPCredentials")

    @JvmField
    val nullableSocialMediaAuthRequestAdapter: JsonAdapter<SocialMediaAuthRequest?> =
        moshi.adapter(SocialMediaAuthRequest::class.java, emptySet(), "socialMediaAuthRequest")

    @JvmField
    val mobileOTPCredentialsAdapter: JsonAdapter<MobileOTPCredentials> =
        moshi.adapter(MobileOTPCredentials::class.java, emptySet(), "mobileOTPCredentials")

    /**
     * The capacity of 53 equals the length of the fixed text.
     */
    override fun toString(): String =
        buildString(53) { append("GeneratedJsonAdapter(ApiSignInWithSocialMediaRequest)") }

    /**
     * socialMediaAuthRequest may be absent or JSON null and then stays null. mobileOTPCredentials
     * must appear with a non-null value: an explicit null fails at once with unexpectedNull, and
     * an absent name fails after endObject with missingProperty. A repeated name keeps the last
     * value read.
     */
    override fun fromJson(reader: JsonReader): ApiSignInWithSocialMediaRequest {
        reader.beginObject()
        var localSocialMediaAuthRequest: SocialMediaAuthRequest? = null
        var mobileOTPCredentials: MobileOTPCredentials? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    localSocialMediaAuthRequest = nullableSocialMediaAuthRequestAdapter.fromJson(reader)
                }
                1 -> {
                    mobileOTPCredentials = mobileOTPCredentialsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mobileOTPCredentials", "mobileOTPCredentials", reader)
                }
            }
        }
        reader.endObject()
        return ApiSignInWithSocialMediaRequest(
            localSocialMediaAuthRequest,
            mobileOTPCredentials
                ?: throw Util.missingProperty("mobileOTPCredentials", "mobileOTPCredentials", reader)
        )
    }

    /**
     * A null request throws instead of being written; wrap with nullSafe() to allow it. A null
     * socialMediaAuthRequest goes to its nullable adapter, and the writer's serializeNulls setting
     * decides whether that name appears.
     */
    override fun toJson(writer: JsonWriter, value: ApiSignInWithSocialMediaRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("socialMediaAuthRequest")
        nullableSocialMediaAuthRequestAdapter.toJson(writer, value.socialMediaAuthRequest)
        writer.name("mobileOTPCredentials")
        mobileOTPCredentialsAdapter.toJson(writer, value.mobileOTPCredentials)
        writer.endObject()
    }
}
