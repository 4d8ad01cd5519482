/*
 * Reads and writes ApiAdvancedBlockingSettingsMessageSender as a JSON object with the names id and
 * messageSenderName, both nullable strings handled by one shared string adapter. fromJson records
 * in a bit mask which names appeared. When both appeared it calls the primary constructor;
 * otherwise it hands the mask to Kotlin's defaults constructor so absent properties take their
 * declared defaults. Unknown names are skipped, and toJson writes both names in a fixed order.
 */
package com.privatia.shield.core.data.api.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JsonAdapter for ApiAdvancedBlockingSettingsMessageSender.
 */
class ApiAdvancedBlockingSettingsMessageSenderJsonAdapter(moshi: Moshi) : JsonAdapter<ApiAdvancedBlockingSettingsMessageSender>() {
    
    private val options: JsonReader.Options = JsonReader.Options.of("id", "messageSenderName")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "id")

    
    /**
     * Looked up by reflection the first time an object lacks a property, then reused; concurrent
     * first calls may each look it up and store the same constructor.
     */
    @Volatile private var cachedConstructor: Constructor<ApiAdvancedBlockingSettingsMessageSender>? = null

    override fun fromJson(reader: JsonReader): ApiAdvancedBlockingSettingsMessageSender {
        // Starts with every bit set; bit 0 stands for id and bit 1 for messageSenderName, and a
        // bit is cleared once its name is read, even when the value is JSON null.
        var localMask = -1
        reader.beginObject()
        var id: String? = null
        var messageSenderName: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    localMask = localMask and 0x0000_0001.inv()
                }
                1 -> {
                    messageSenderName = stringAdapter.fromJson(reader)
                    localMask = localMask and 0x0000_0002.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC is -1 with the two low bits cleared, so this matches only when both names
        // were present; with only id present the mask is 0xFFFFFFFE and the else branch runs.
        return if (localMask == 0xFFFF_FFFC.toInt()) {
            
            ApiAdvancedBlockingSettingsMessageSender(
                id = id,
                messageSenderName = messageSenderName
            )
        } else {
            // Missing properties fall back to the synthetic defaults constructor
            val localConstructor: Constructor<ApiAdvancedBlockingSettingsMessageSender> = this.cachedConstructor ?: ApiAdvancedBlockingSettingsMessageSender::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply { this@ApiAdvancedBlockingSettingsMessageSenderJsonAdapter.cachedConstructor = this }
            // The mask travels as the Int argument; each bit still set makes the constructor use
            // that parameter's default instead of the null passed here.
            localConstructor.newInstance(
                id,
                messageSenderName,
                localMask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiAdvancedBlockingSettingsMessageSender?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("messageSenderName")
        stringAdapter.toJson(writer, value_.messageSenderName)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(62) { append("GeneratedJsonAdapter(ApiAdvancedBlockingSettingsMessageSender)") }
    }
}
