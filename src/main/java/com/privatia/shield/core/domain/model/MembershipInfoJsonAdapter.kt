/*
 * Moshi adapter that reads and writes MembershipInfo by hand. fromJson walks the object's keys and
 * matches each against options by index. It hands each value to a nullable Long or
 * SubscriptionInfo adapter built from the supplied Moshi. toJson writes both keys in the same
 * order, nulls included.
 */
package com.privatia.shield.core.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MembershipInfoJsonAdapter(moshi: Moshi)
    : JsonAdapter<MembershipInfo>() {
    /**
     * Order matters: selectName returns 0 for memberSince and 1 for subscriptionInfo, matching the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("memberSince", "subscriptionInfo")
    /**
     * javaObjectType asks for the boxed Long, so a JSON null can be read and written.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "memberSince")
    private val nullableSubscriptionInfoAdapter: JsonAdapter<SubscriptionInfo?> =
            moshi.adapter(SubscriptionInfo::class.java, emptySet(), "subscriptionInfo")

    override fun fromJson(reader: JsonReader): MembershipInfo {
        // Keys absent from the input leave these null; a repeated key keeps its last value.
        var memberSince: Long? = null
        var subscriptionInfo: SubscriptionInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> memberSince = this.nullableLongAdapter.fromJson(reader)

                1 -> subscriptionInfo = this.nullableSubscriptionInfoAdapter.fromJson(reader)

            }
        }
        reader.endObject()
        return MembershipInfo(memberSince, subscriptionInfo)
    }

    override fun toJson(writer: JsonWriter, value_: MembershipInfo?) {
        if (value_ == null) {
            // Only a null MembershipInfo is rejected; null fields are still written through their
            // nullable adapters.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("memberSince")
        this.nullableLongAdapter.toJson(writer, value_.memberSince)
        writer.name("subscriptionInfo")
        this.nullableSubscriptionInfoAdapter.toJson(writer, value_.subscriptionInfo)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 36 is the length of the fixed name string.
        return buildString(36) { append("GeneratedJsonAdapter(MembershipInfo)") }
    }
}
