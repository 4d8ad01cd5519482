/*
 * Reads and writes EmailFilteringInfoCacheItemV2 as a JSON object with Moshi, handing each field
 * to a delegate adapter obtained from the Moshi instance at construction. fromJson accepts the
 * three fields in any order, collects them into nullable locals, and builds the object only after
 * the closing brace. toJson writes them back in a fixed order. The list adapter relies on whatever
 * adapter Moshi resolves for EmailFilteringInfoWithServerSettings.
 */
package com.privatia.shield.core.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class EmailFilteringInfoCacheItemV2JsonAdapter(
    moshi: Moshi
) : JsonAdapter<EmailFilteringInfoCacheItemV2>() {
    /**
     * selectName returns the position of a matched name in this list, so this order must match the
     * 0, 1 and 2 branches in fromJson. Any other name yields -1.
     */
    private val options: Options = Options.of("userPhoneNumber", "userRegisteredDate",
        "emailFilteringInfosWithServerSettings")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "userPhoneNumber")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "userRegisteredDate")

    /**
     * A parameterized List type is built so Moshi resolves an element adapter for
     * EmailFilteringInfoWithServerSettings, rather than treating the list as raw.
     */
    private val listOfEmailFilteringInfoWithServerSettingsAdapter:
            JsonAdapter<List<EmailFilteringInfoWithServerSettings>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            EmailFilteringInfoWithServerSettings::class.java), emptySet(),
            "emailFilteringInfosWithServerSettings")

    /**
     * The capacity of 51 is the exact text length: 21 characters for "GeneratedJsonAdapter(", 29
     * for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(51) {
            append("GeneratedJsonAdapter(").append("EmailFilteringInfoCacheItemV2").append(')')
        }

    /**
     * A local still null after the loop means its name never appeared. An explicit JSON null for a
     * field fails the read at once. A name that never appears throws missingProperty only after
     * the whole object is read. A name seen twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): EmailFilteringInfoCacheItemV2 {
        var userPhoneNumber: String? = null
        var userRegisteredDate: Long? = null
        var emailFilteringInfosWithServerSettings: List<EmailFilteringInfoWithServerSettings>? =
                null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userPhoneNumber = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("userPhoneNumber", "userPhoneNumber", reader)
                1 -> userRegisteredDate = longAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("userRegisteredDate", "userRegisteredDate", reader)
                2 -> emailFilteringInfosWithServerSettings =
                        listOfEmailFilteringInfoWithServerSettingsAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("emailFilteringInfosWithServerSettings",
                        "emailFilteringInfosWithServerSettings", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EmailFilteringInfoCacheItemV2(
            userPhoneNumber = userPhoneNumber ?: throw Util.missingProperty("userPhoneNumber",
                    "userPhoneNumber", reader),
            userRegisteredDate = userRegisteredDate ?: throw Util.missingProperty(
                    "userRegisteredDate", "userRegisteredDate", reader),
            emailFilteringInfosWithServerSettings =
                emailFilteringInfosWithServerSettings ?: throw Util.missingProperty(
                    "emailFilteringInfosWithServerSettings",
                    "emailFilteringInfosWithServerSettings", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null. All three names are always written in this
     * order, regardless of the order fromJson accepted.
     */
    override fun toJson(writer: JsonWriter, value_: EmailFilteringInfoCacheItemV2?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userPhoneNumber")
        stringAdapter.toJson(writer, value_.userPhoneNumber)
        writer.name("userRegisteredDate")
        longAdapter.toJson(writer, value_.userRegisteredDate)
        writer.name("emailFilteringInfosWithServerSettings")
        listOfEmailFilteringInfoWithServerSettingsAdapter.toJson(writer,
            value_.emailFilteringInfosWithServerSettings)
        writer.endObject()
    }
}
