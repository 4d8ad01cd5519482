/*
 * Converts ApiOtpRequest to and from a JSON object with five string fields, using one shared
 * string adapter for every value. Decoding reads fields by index from options and records in a bit
 * mask which of the last three were present. It then calls either the plain constructor or a
 * reflected defaults constructor, so absent fields take the class's default values. Encoding
 * always writes all five fields in the same order.
 */
package com.privatia.shield.core.data.api.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiOtpRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ApiOtpRequest>() {

    /**
     * Cached after the first reflective lookup so later decodes skip it. It is volatile so a value
     * stored by one thread is seen by others, and two threads that look it up at once both simply
     * store their result.
     */
    @Volatile
    var constructorRef: Constructor<ApiOtpRequest>? = null

    val options: JsonReader.Options

    val stringAdapter: JsonAdapter<String>

    init {
        // selectName returns the position of a name in this list, so the order here must match the
        // when branches in fromJson.
        val options = JsonReader.Options.of("deviceId", "phone", "platform", "buildType", "sendVia")
        this.options = options
        val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "deviceId")
        this.stringAdapter = stringAdapter
    }

    override fun fromJson(reader: JsonReader): ApiOtpRequest {
        var deviceId: String? = null
        var phone: String? = null
        var platform: String? = null
        var buildType: String? = null
        var sendVia: String? = null
        // Each cleared bit marks a parameter with a default value that was present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any field throws, even for a field that has a default; only an
                // absent field can fall back to a default.
                0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "deviceId", reader)
                1 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",  reader)
                2 -> {
                    platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform",  reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    buildType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buildType", "buildType", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    sendVia = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sendVia", "sendVia", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                -1 -> {
                    // Unknown names are skipped together with their values, so extra fields in the
                    // JSON are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from -1 and clearing bits 2, 3 and 4 (values 4, 8 and 16) gives -1 - 28 = -29.
        // This branch therefore runs only when platform, buildType and sendVia were all read,
        // which makes the casts below hold.
        if (mask0 == -29) {
            return ApiOtpRequest(deviceId 
                ?: throw Util.missingProperty("deviceId", "deviceId", reader), phone 
                ?: throw Util.missingProperty("phone", "phone", reader), platform as String,
                buildType as String, sendVia as String)
        } else {
            // Some defaulted parameters are missing: use the synthetic defaults constructor.
            val localConstructor: Constructor<ApiOtpRequest> = this.constructorRef
                ?: ApiOtpRequest::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The mask tells the constructor which defaults to apply, and the trailing null fills
            // the marker parameter; deviceId and phone must still be present.
            return localConstructor.newInstance(
                deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
                phone ?: throw Util.missingProperty("phone", "phone", reader),
                platform, buildType, sendVia, mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiOtpRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceId")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("buildType")
        stringAdapter.toJson(writer, value_.buildType)
        writer.name("sendVia")
        stringAdapter.toJson(writer, value_.sendVia)
        writer.endObject()
    }

    override fun toString(): String {
        // 35 is the length of GeneratedJsonAdapter(ApiOtpRequest): 21 + 13 + 1.
        val sb = StringBuilder(35)
        sb.append("GeneratedJsonAdapter(")
        sb.append("ApiOtpRequest")
        sb.append(')')
        return sb.toString()
    }
}
