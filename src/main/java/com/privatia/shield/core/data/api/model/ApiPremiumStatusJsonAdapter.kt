/*
 * Converts ApiPremiumStatus to and from a JSON object with seven named fields through Moshi's
 * streaming API. fromJson collects each field into a nullable local as its name is matched, then
 * builds the object once the closing brace is read. It enforces the required fields there. toJson
 * always writes all seven names in declaration order, including nulls for the optional ones. It
 * throws on a null status.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ApiPremiumStatusJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiPremiumStatus>() {
    /**
     * Index order here drives the when in fromJson: 0 is subscriptionType and 6 is
     * wasPremiumSubscriber. Reordering one without the other assigns values to the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "subscriptionType", "active", "startedAt", "expiredAt", "webSubscriber", "fcmTokenInvalid",
            "wasPremiumSubscriber",
        )

    /**
     * This adapter and nullableStringAdapter come from the same String lookup; whether null is
     * allowed is decided only by the explicit checks in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "subscriptionType",
        )

    /**
     * The primitive type is used for the two required flags, and it is shared by active and
     * webSubscriber.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "active",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "startedAt",
        )

    /**
     * The boxed Boolean type lets the two optional flags carry JSON null through unchanged.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "fcmTokenInvalid",
        )

    /**
     * All locals start null so a missing required field can be told apart after the loop; optional
     * fields simply stay null when absent.
     */
    override fun fromJson(reader: JsonReader): ApiPremiumStatus {
        var subscriptionType: String? = null
        var active: Boolean? = null
        var startedAt: String? = null
        var expiredAt: String? = null
        var webSubscriber: Boolean? = null
        var fcmTokenInvalid: Boolean? = null
        var wasPremiumSubscriber: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null subscriptionType is rejected here, before the remaining
                // fields are read.
                0 ->
                    subscriptionType =
                        (
                            stringAdapter.fromJson(
                                reader,
                            ) ?: throw Util.unexpectedNull("subscriptionType", "subscriptionType", reader)
                        )

                1 -> active = (booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active", "active", reader))

                // Both date fields accept JSON null or absence equally and end up null in either
                // case.
                2 -> startedAt = (nullableStringAdapter.fromJson(reader))

                3 -> expiredAt = (nullableStringAdapter.fromJson(reader))

                4 -> webSubscriber = (booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("webSubscriber", "webSubscriber", reader))

                5 -> fcmTokenInvalid = (nullableBooleanAdapter.fromJson(reader))

                6 -> wasPremiumSubscriber = (nullableBooleanAdapter.fromJson(reader))

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The required checks come after endObject, so a missing field is reported only after the
        // full object has been read.
        reader.endObject()
        return ApiPremiumStatus(
            subscriptionType = subscriptionType
                ?: throw Util.missingProperty("subscriptionType", "subscriptionType", reader),
            active = active ?: throw Util.missingProperty("active", "active", reader),
            startedAt = startedAt,
            expiredAt = expiredAt,
            webSubscriber = webSubscriber ?: throw Util.missingProperty("webSubscriber", "webSubscriber", reader),
            fcmTokenInvalid = fcmTokenInvalid,
            wasPremiumSubscriber = wasPremiumSubscriber,
        )
    }

    /**
     * 38 is the exact length: 21 for "GeneratedJsonAdapter(" plus 16 for "ApiPremiumStatus" plus 1
     * for ")".
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ApiPremiumStatus").append(')')
    }

    /**
     * Callers that may hold a null status need nullSafe(); nulls inside the object are written as
     * JSON null rather than omitted.
     */
    override fun toJson(writer: JsonWriter, value: ApiPremiumStatus?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subscriptionType")
        stringAdapter.toJson(writer, value.subscriptionType)
        writer.name("active")
        booleanAdapter.toJson(writer, value.active)
        writer.name("startedAt")
        nullableStringAdapter.toJson(writer, value.startedAt)
        writer.name("expiredAt")
        nullableStringAdapter.toJson(writer, value.expiredAt)
        writer.name("webSubscriber")
        booleanAdapter.toJson(writer, value.webSubscriber)
        writer.name("fcmTokenInvalid")
        nullableBooleanAdapter.toJson(writer, value.fcmTokenInvalid)
        writer.name("wasPremiumSubscriber")
        nullableBooleanAdapter.toJson(writer, value.wasPremiumSubscriber)
        writer.endObject()
    }
}
