/*
 * Converts ApiAdvancedBlockingSettingsNumber to and from a JSON object with id, blockedNumber,
 * isContactNumber and type, each read by a per-type adapter obtained from the Moshi instance.
 * fromJson clears one mask bit for each name it meets and picks the primary constructor only when
 * all four appeared. Otherwise it calls the reflective defaults constructor so missing names get
 * the data class defaults.
 */
package com.privatia.shield.core.data.api.model

import blocking.ItemType
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JsonAdapter for ApiAdvancedBlockingSettingsNumber.
 */
class ApiAdvancedBlockingSettingsNumberJsonAdapter(moshi: Moshi) : JsonAdapter<ApiAdvancedBlockingSettingsNumber>() {
    
    /**
     * selectName returns the position in this list, 0 to 3, which matches the when branches below,
     * or -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "blockedNumber",
            "isContactNumber", "type")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "id")

    /**
     * Uses the boxed Boolean type so a JSON null reads as null instead of failing.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, kotlin.collections.emptySet(), "isContactNumber")

    private val numberTypeAdapter: JsonAdapter<ItemType?> = moshi.adapter(ItemType::class.java, kotlin.collections.emptySet(), "type")

    
    @Volatile private var cachedConstructor: Constructor<ApiAdvancedBlockingSettingsNumber>? = null

    override fun fromJson(reader: JsonReader): ApiAdvancedBlockingSettingsNumber {
        var localMask = -1
        reader.beginObject()
        var id: String? = null
        var blockedNumber: String? = null
        // Starts as null whatever the declared default is; the mask, not this value, decides
        // whether the default false applies.
        var isContactNumber: Boolean? = null
        var type: ItemType? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    localMask = localMask and 0x0000_0001.inv()
                }
                1 -> {
                    blockedNumber = stringAdapter.fromJson(reader)
                    localMask = localMask and 0x0000_0002.inv()
                }
                2 -> {
                    isContactNumber = booleanAdapter.fromJson(reader)
                    // A present but null isContactNumber still clears bit 2, so the object gets
                    // null here rather than the default false.
                    localMask = localMask and 0x0000_0004.inv()
                }
                3 -> {
                    type = numberTypeAdapter.fromJson(reader)
                    localMask = localMask and 0x0000_0008.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF0 is -1 with bits 0 to 3 cleared, meaning all four names were read; if only
        // type is absent the mask is 0xFFFFFFF8 and the defaults path gives ItemType.NUMBER.
        return if (localMask == 0xFFFF_FFF0.toInt()) {
            
            ApiAdvancedBlockingSettingsNumber(
                id = id,
                blockedNumber = blockedNumber,
                isContactNumber = isContactNumber,
                type = type
            )
        } else {
            // Missing properties fall back to the synthetic defaults constructor
            val localConstructor: Constructor<ApiAdvancedBlockingSettingsNumber> = this.cachedConstructor ?: ApiAdvancedBlockingSettingsNumber::class.java.getDeclaredConstructor(String::class.java, String::class.java, Boolean::class.javaObjectType, ItemType::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply { this@ApiAdvancedBlockingSettingsNumberJsonAdapter.cachedConstructor = this }
            localConstructor.newInstance(
                id,
                blockedNumber,
                isContactNumber,
                type,
                localMask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiAdvancedBlockingSettingsNumber?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("blockedNumber")
        stringAdapter.toJson(writer, value_.blockedNumber)
        writer.name("isContactNumber")
        booleanAdapter.toJson(writer, value_.isContactNumber)
        writer.name("type")
        // Properties are written in declaration order, and nulls are passed straight to the value
        // adapters.
        numberTypeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(55) { append("GeneratedJsonAdapter(ApiAdvancedBlockingSettingsNumber)") }
    }
}
