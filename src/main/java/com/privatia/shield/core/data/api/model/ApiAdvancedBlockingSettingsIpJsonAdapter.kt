/*
 * Converts ApiAdvancedBlockingSettingsIp to and from a JSON object with keys id and ip, both read
 * and written through one String adapter. fromJson notes in a bitmask which keys appeared. It
 * picks the direct constructor when both did, and otherwise a reflective default-argument
 * constructor cached in constructorRef.
 */
package com.privatia.shield.core.data.api.model

import java.lang.reflect.Constructor
import java.util.Objects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ApiAdvancedBlockingSettingsIpJsonAdapter(moshi: Moshi) : JsonAdapter<ApiAdvancedBlockingSettingsIp>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "ip")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    @Volatile
    private var constructorRef: Constructor<ApiAdvancedBlockingSettingsIp>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ApiAdvancedBlockingSettingsIp)"

    override fun fromJson(reader: JsonReader): ApiAdvancedBlockingSettingsIp {
        var id: String? = null
        var ip: String? = null
        // Bit 1 stands for id and bit 2 for ip; reading a key clears its bit, so the bits left set
        // mark parameters that should use their defaults.
        var mask00 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask00 = mask00 and (1L.toInt().inv())
                }

                1 -> {
                    ip = stringAdapter.fromJson(reader)
                    mask00 = mask00 and (2L.toInt().inv())
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 1 and 2 cleared is -4, meaning both keys were read.
        if (mask00 == -4) {
            return ApiAdvancedBlockingSettingsIp(
                id = id,
                ip = ip,
            )
        }
        // The lookup of the constructor that takes two strings, the mask and a marker runs on the
        // first incomplete object; later calls reuse it from the volatile field.
        val localConstructor = constructorRef ?: ApiAdvancedBlockingSettingsIp::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also {
            constructorRef = it
        }
        val mask1 = mask00
        return localConstructor.newInstance(
            id,
            ip,
            mask1,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiAdvancedBlockingSettingsIp?) {
        // A null value throws with this message rather than being written as JSON null.
        Objects.requireNonNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }

        // Object start
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value!!.id)

        writer.name("ip")
        stringAdapter.toJson(writer, value.ip)

        // Object end
        writer.endObject()
    }
}
