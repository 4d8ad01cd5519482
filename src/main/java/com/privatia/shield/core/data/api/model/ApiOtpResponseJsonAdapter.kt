/*
 * Converts ApiOtpResponse to and from a JSON object, reading fields by index into nullable locals
 * and building the result once the object closes. The two long fields must be present and
 * non-null, otherwise decoding throws. whitelisted and code are stored as read, so a JSON null and
 * an absent field both yield null.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiOtpResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiOtpResponse>() {

    val options: JsonReader.Options

    val longAdapter: JsonAdapter<Long>

    val booleanAdapter: JsonAdapter<Boolean?>

    val stringAdapter: JsonAdapter<String?>

    init {
        val options = JsonReader.Options.of("expiresIn", "retryAfter", "whitelisted", "code")
        this.options = options
        // Looked up by the primitive long type, this one adapter serves both expiresIn and
        // retryAfter.
        val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "expiresIn")
        this.longAdapter = longAdapter
        // Looked up by the boxed Boolean type, whose standard adapter accepts a JSON null instead
        // of failing.
        val booleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "whitelisted")
        this.booleanAdapter = booleanAdapter
        val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "code")
        this.stringAdapter = stringAdapter
    }

    override fun fromJson(reader: JsonReader): ApiOtpResponse {
        var expiresIn: Long? = null
        var retryAfter: Long? = null
        var whitelisted: Boolean? = null
        var code: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> expiresIn = 
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresIn", "expiresIn", reader)
                1 -> retryAfter = 
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("retryAfter", "retryAfter", reader)
                // There is no null check here, unlike for the long fields, because whitelisted and
                // code are nullable in ApiOtpResponse.
                2 -> whitelisted = booleanAdapter.fromJson(reader)
                3 -> code = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown names and their values are skipped, so extra fields do not break
                    // decoding.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiOtpResponse(
            expiresIn ?: throw Util.missingProperty("expiresIn", "expiresIn", reader), retryAfter 
            ?: throw Util.missingProperty("retryAfter", "retryAfter", reader), whitelisted, code)
    }

    override fun toJson(writer: JsonWriter, value_: ApiOtpResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("expiresIn")
        longAdapter.toJson(writer, value_.expiresIn)
        writer.name("retryAfter")
        longAdapter.toJson(writer, value_.retryAfter)
        // Whether a null whitelisted or code appears as an explicit null depends on the writer's
        // serializeNulls setting.
        writer.name("whitelisted")
        booleanAdapter.toJson(writer, value_.whitelisted)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.endObject()
    }

    override fun toString(): String {
        // 36 is the length of GeneratedJsonAdapter(ApiOtpResponse): 21 + 14 + 1.
        val sb = StringBuilder(36)
        sb.append("GeneratedJsonAdapter(")
        sb.append("ApiOtpResponse")
        sb.append(')')
        return sb.toString()
    }
}
