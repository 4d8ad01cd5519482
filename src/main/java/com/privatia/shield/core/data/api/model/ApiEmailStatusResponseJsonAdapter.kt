package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Parses the email status object. status is required, while email and additionalInfo may be null
 * or absent. The nested object goes to the AdditionalInfo adapter that moshi supplies. Unknown
 * keys are skipped, and toJson writes all three keys in a fixed order.
 */
class ApiEmailStatusResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiEmailStatusResponse>() {
    /**
     * The indexes are 0 for email, 1 for status and 2 for additionalInfo, matching the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "status", "additionalInfo")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "email")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")

    /**
     * The adapter moshi returns reads a JSON null as null, so additionalInfo may be null as well
     * as absent.
     */
    private val nullableAdditionalInfoAdapter: JsonAdapter<ApiEmailStatusResponse.AdditionalInfo?> =
        moshi.adapter(ApiEmailStatusResponse.AdditionalInfo::class.java, emptySet(), "additionalInfo")

    override fun toString(): String = "GeneratedJsonAdapter(ApiEmailStatusResponse)"

    override fun fromJson(reader: JsonReader): ApiEmailStatusResponse {
        var email: String? = null
        var status: String? = null
        var additionalInfo: ApiEmailStatusResponse.AdditionalInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> email = nullableStringAdapter.fromJson(reader)
                // A "status":null throws here. Any string is accepted, because the value is not
                // checked against the Status names.
                1 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                2 -> additionalInfo = nullableAdditionalInfoAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing status throws missingProperty, while a missing email or additionalInfo becomes
        // null.
        return ApiEmailStatusResponse(
            email = email,
            status = status ?: throw Util.missingProperty("status", "status", reader),
            additionalInfo = additionalInfo,
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiEmailStatusResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("additionalInfo")
        nullableAdditionalInfoAdapter.toJson(writer, value.additionalInfo)
        writer.endObject()
    }
}
