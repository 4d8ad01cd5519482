/*
 * Converts a SocialMediaAuthRequest to and from a JSON object with two string fields, using one
 * Moshi string adapter for both. fromJson accepts the names in any order, maps them to indices
 * through options, skips unknown names and throws if either field is null or absent. toJson writes
 * both fields in a fixed order and throws on a null request.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SocialMediaAuthRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SocialMediaAuthRequest>() {
    /**
     * The position of each name here is the index that selectName returns, so reordering these
     * names changes which branch of fromJson handles which field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("socialMediaProvider", "token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "socialMediaProvider")

    override fun toString(): String = buildString(44) { append("GeneratedJsonAdapter(SocialMediaAuthRequest)") }

    override fun fromJson(reader: JsonReader): SocialMediaAuthRequest {
        var socialMediaProvider: String? = null
        var token: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    socialMediaProvider = stringAdapter.fromJson(reader)
                    // An explicit JSON null throws here, while a field that never appears is
                    // caught later by the missingProperty checks.
                    if (socialMediaProvider == null) {
                        throw Util.unexpectedNull("socialMediaProvider", "socialMediaProvider", reader)
                    }
                }

                1 -> {
                    token = stringAdapter.fromJson(reader)
                    if (token == null) {
                        throw Util.unexpectedNull("token", "token", reader)
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run only after the whole object is consumed, so {"token":"x"} reads fully
        // and then fails on socialMediaProvider.
        if (socialMediaProvider == null) {
            throw Util.missingProperty("socialMediaProvider", "socialMediaProvider", reader)
        }

        if (token == null) {
            throw Util.missingProperty("token", "token", reader)
        }

        return SocialMediaAuthRequest(
            socialMediaProvider = socialMediaProvider,
            token = token
        )
    }

    override fun toJson(writer: JsonWriter, value_: SocialMediaAuthRequest?) {
        // Nullable requests must go through nullSafe(), which handles null before this method is
        // reached.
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
}
