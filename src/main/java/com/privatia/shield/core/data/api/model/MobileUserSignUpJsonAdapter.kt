/*
 * Converts MobileUserSignUp to and from a JSON object for Moshi. fromJson reads the five members
 * in any order into local nullable variables, skips unknown names, and builds the object only
 * after the closing brace. deviceId and deviceName must be present and non-null, while phone, otp
 * and token accept null and stay null when absent. toJson writes all five members in a fixed
 * order.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A @GeneratedJsonAdapter used by Moshi to convert [MobileUserSignUp]
 * to JSON and JSON to [MobileUserSignUp].
 */
class MobileUserSignUpJsonAdapter(moshi: Moshi) : JsonAdapter<MobileUserSignUp>() {

    /**
     * A name's position in this list is what selectName returns; the when branches in fromJson
     * depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("deviceId", "phone",
            "otp", "deviceName", "token")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "deviceId")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "phone")

    /**
     * 38 is the exact length of GeneratedJsonAdapter(MobileUserSignUp).
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MobileUserSignUp").append(')') 
    }

    override fun fromJson(reader: JsonReader): MobileUserSignUp {
        var deviceId: String? = null
        var phone: String? = null
        var otp: String? = null
        var deviceName: String? = null
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives -1 for names not in options, so extra fields in the input are
            // dropped instead of breaking parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name is skipped before its value so the reader stays on member
                    // boundaries.
                    reader.skipValue()
                }
                0 -> {
                    // deviceId
                    deviceId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("deviceId", "deviceId", reader)
                }
                1 -> {
                    // phone
                    phone = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    // otp
                    otp = nullableStringAdapter.fromJson(reader)
                }
                // An explicit null here fails at once with unexpectedNull, while an absent member
                // is only caught after endObject.
                3 -> {
                    // deviceName
                    deviceName = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("deviceName", "deviceName", reader)
                }
                4 -> {
                    // token
                    token = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // No parameter has a default, so the primary constructor is called directly; a missing
        // deviceId or deviceName throws missingProperty, and deviceId is checked first.
        return MobileUserSignUp(
            deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
            phone = phone,
            otp = otp,
            deviceName = deviceName ?: throw Util.missingProperty("deviceName", "deviceName", reader),
            token = token
        )
    }

    /**
     * Null optional values are still passed to the writer; whether they appear as null depends on
     * its serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: MobileUserSignUp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceId")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("otp")
        nullableStringAdapter.toJson(writer, value.otp)
        writer.name("deviceName")
        stringAdapter.toJson(writer, value.deviceName)
        writer.name("token")
        nullableStringAdapter.toJson(writer, value.token)
        writer.endObject()
    }
}
