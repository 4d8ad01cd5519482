/*
 * Converts EmailFilteringInfoCacheItem to and from a JSON object, handing each field to a Moshi
 * adapter fetched once in the constructor. fromJson matches each name against a prebuilt Options
 * table and collects the values in nullable locals. Only after the object closes does it check
 * that the three required fields were seen. toJson writes all seven names in a fixed order. The
 * nested list uses whatever adapter Moshi supplies for EmailFilteringInfo.
 */
package com.privatia.shield.core.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EmailFilteringInfoCacheItemJsonAdapter(moshi: Moshi) : JsonAdapter<EmailFilteringInfoCacheItem>() {
    /**
     * selectName returns a name's index in this table, so the numbered branches in fromJson depend
     * on this exact order.
     */
    private val options = JsonReader.Options.of("userPhoneNumber", "userRegisteredDate",
            "emailFilteringInfo", "mainIncomingServerSettings", "additionalIncomingServerSettings",
            "mainOutgoingServerSettings", "additionalOutgoingServerSettings")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userPhoneNumber")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "userRegisteredDate")

    /**
     * The parameterized type asks Moshi for a List adapter whose elements go through the
     * EmailFilteringInfo adapter.
     */
    private val listOfEmailFilteringInfoAdapter = moshi.adapter<List<EmailFilteringInfo>>(
            Types.newParameterizedType(List::class.java, EmailFilteringInfo::class.java),
            emptySet(), "emailFilteringInfo")

    /**
     * One adapter serves all four optional settings; each stays null when its name never appears.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(),
            "mainIncomingServerSettings")

    override fun fromJson(reader: JsonReader): EmailFilteringInfoCacheItem {
        // Every local starts null so that, after the loop, a field absent from the JSON can be
        // told apart from one that was read.
        var userPhoneNumber: String? = null
        var userRegisteredDate: Long? = null
        var emailFilteringInfo: List<EmailFilteringInfo>? = null
        var mainIncomingServerSettings: String? = null
        var additionalIncomingServerSettings: String? = null
        var mainOutgoingServerSettings: String? = null
        var additionalOutgoingServerSettings: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Duplicate names are not rejected; each later occurrence overwrites the earlier
            // value.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails at once through unexpectedNull,
                // while a field that is missing altogether fails only after endObject, through
                // missingProperty.
                0 -> userPhoneNumber = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("userPhoneNumber", "userPhoneNumber", reader)
                1 -> userRegisteredDate = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("userRegisteredDate", "userRegisteredDate", reader)
                2 -> emailFilteringInfo = listOfEmailFilteringInfoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("emailFilteringInfo", "emailFilteringInfo", reader)
                3 -> mainIncomingServerSettings = nullableStringAdapter.fromJson(reader)
                4 -> additionalIncomingServerSettings = nullableStringAdapter.fromJson(reader)
                5 -> mainOutgoingServerSettings = nullableStringAdapter.fromJson(reader)
                6 -> additionalOutgoingServerSettings = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader on the next name, so
                    // extra keys in the JSON are tolerated.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"userPhoneNumber":"x","emailFilteringInfo":[]} throws missingProperty for
        // userRegisteredDate; once that is present, the result has an empty list and four null
        // settings.
        return EmailFilteringInfoCacheItem(userPhoneNumber
                ?: throw Util.missingProperty("userPhoneNumber", "userPhoneNumber", reader),
                userRegisteredDate
                        ?: throw Util.missingProperty("userRegisteredDate",
                                "userRegisteredDate", reader),
                emailFilteringInfo
                        ?: throw Util.missingProperty("emailFilteringInfo",
                                "emailFilteringInfo", reader),
                mainIncomingServerSettings,
                additionalIncomingServerSettings,
                mainOutgoingServerSettings,
                additionalOutgoingServerSettings)
    }

    override fun toJson(writer: JsonWriter, value: EmailFilteringInfoCacheItem?) {
        // Nulls are rejected instead of being written as JSON null, so a caller that may pass null
        // must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Fields are written in the same order as the Options table, though fromJson accepts them
        // in any order.
        writer.beginObject()
        writer.name("userPhoneNumber")
        stringAdapter.toJson(writer, value.userPhoneNumber)
        writer.name("userRegisteredDate")
        longAdapter.toJson(writer, value.userRegisteredDate)
        writer.name("emailFilteringInfo")
        listOfEmailFilteringInfoAdapter.toJson(writer, value.emailFilteringInfo)
        writer.name("mainIncomingServerSettings")
        nullableStringAdapter.toJson(writer, value.mainIncomingServerSettings)
        writer.name("additionalIncomingServerSettings")
        nullableStringAdapter.toJson(writer, value.additionalIncomingServerSettings)
        writer.name("mainOutgoingServerSettings")
        nullableStringAdapter.toJson(writer, value.mainOutgoingServerSettings)
        writer.name("additionalOutgoingServerSettings")
        nullableStringAdapter.toJson(writer, value.additionalOutgoingServerSettings)
        writer.endObject()
    }

    override fun toString(): String {
        // Returns a fixed label naming the adapted type; the 49 only presizes the builder.
        return buildString(49) {
            append("GeneratedJsonAdapter(").append("EmailFilteringInfoCacheItem")
            append(')')
        }
    }
}
