/*
 * Reads and writes ApiMobileOtpCredentials as JSON with Moshi. fromJson collects the four keys
 * into locals, requires deviceId, phone and otp to be present and non-null, and records in a bit
 * mask whether deviceName appeared. If it did, the data class constructor is called directly; if
 * not, a reflectively found constructor that takes the mask is used so the declared default
 * applies, and it is cached for later calls. toJson writes all four properties in a fixed order.
 */
package com.privatia.shield.core.data.api.model

import java.io.IOException
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiMobileOtpCredentialsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMobileOtpCredentials>() {
    private val options: JsonReader.Options = JsonReader.Options.of("deviceId", "phone", "otp",
        "deviceName")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "deviceName")

    @Volatile
    private var constructorRef: Constructor<ApiMobileOtpCredentials>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ApiMobileOtpCredentials {
        // All bits start set, meaning every defaultable parameter is still absent; reading
        // deviceName clears bit 3, so with the key present mask0 becomes -9, the value compared
        // after endObject.
        var mask0 = -1
        var deviceId: String? = null
        var phone: String? = null
        var otp: String? = null
        var deviceName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
                        "deviceId", reader)
                1 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone",
                        "phone", reader)
                2 -> otp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("otp", "otp",
                        reader)
                3 -> {
                    deviceName = nullableStringAdapter.fromJson(reader)
                    // Bit 3 marks the defaulted deviceName parameter as read.
                    mask0 = mask0 and (1 shl 3).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only deviceName has a default, so once its bit is clear every argument is known and the
        // plain constructor suffices; an explicit JSON null for deviceName counts as present and
        // is passed on as null.
        if (mask0 == (1 shl 3).inv()) {
            return ApiMobileOtpCredentials(
                deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
                phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
                otp = otp ?: throw Util.missingProperty("otp", "otp", reader),
                deviceName = deviceName
            )
        } else {
            // Use the synthetic defaults constructor so absent parameters take their defaults.
            val localConstructor: Constructor<ApiMobileOtpCredentials> = this.constructorRef
                ?: ApiMobileOtpCredentials::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the signature looked up above: the four values, the mask whose set
            // bit 3 makes Kotlin substitute the default, then null for the marker parameter; a
            // missing phone still fails here just as in the direct branch.
            return localConstructor.newInstance(
                deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
                phone ?: throw Util.missingProperty("phone", "phone", reader),
                otp ?: throw Util.missingProperty("otp", "otp", reader),
                deviceName,
                mask0,
                null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ApiMobileOtpCredentials?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceId")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("otp")
        stringAdapter.toJson(writer, value_.otp)
        writer.name("deviceName")
        nullableStringAdapter.toJson(writer, value_.deviceName)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ApiMobileOtpCredentials").append(')') 
    }
}
