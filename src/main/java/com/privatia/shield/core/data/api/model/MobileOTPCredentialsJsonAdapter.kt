/*
 * Converts MobileOTPCredentials to and from a JSON object for Moshi. fromJson reads members in any
 * order and records in mask0 which optional ones appeared. It then builds the object either
 * through the primary constructor or through the Kotlin defaults constructor, which is looked up
 * by reflection once and cached in constructorRef. toJson writes all three members in a fixed
 * order.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A @GeneratedJsonAdapter used by Moshi to convert [MobileOTPCredentials]
 * to JSON and JSON to [MobileOTPCredentials].
 */
class MobileOTPCredentialsJsonAdapter(moshi: Moshi) : JsonAdapter<MobileOTPCredentials>() {

    /**
     * The order here fixes the indexes selectName returns, which the when branches in fromJson
     * match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("deviceId", "phone",
            "otp")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "deviceId")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "phone")

    @Volatile
    private var constructorRef: Constructor<MobileOTPCredentials>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("MobileOTPCredentials").append(')') 
    }

    override fun fromJson(reader: JsonReader): MobileOTPCredentials {
        var deviceId: String? = null
        var phone: String? = null
        var otp: String? = null
        // All bits start set; reading phone clears bit 1 and reading otp clears bit 2, so a bit
        // still set marks a parameter to default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated member overwrites the earlier value; an explicit null fails at once
                // with unexpectedNull.
                0 -> {
                    // deviceId
                    deviceId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("deviceId", "deviceId", reader)
                }
                1 -> {
                    // phone
                    phone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // otp
                    otp = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff9 is -1 with bits 1 and 2 cleared. Example: input with only deviceId and phone
        // leaves 0xfffffffd, bit 2 still set, so the else branch lets otp take its default.
        return if (mask0 == 0xfffffff9.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            MobileOTPCredentials(
                deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
                phone = phone,
                otp = otp
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<MobileOTPCredentials> =
                this.constructorRef ?:
                    MobileOTPCredentials::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments are the three fields, the mask naming the parameters to default, then
            // null for the marker parameter.
            localConstructor.newInstance(
                deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
                phone,
                otp,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MobileOTPCredentials?) {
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
        writer.endObject()
    }
}
