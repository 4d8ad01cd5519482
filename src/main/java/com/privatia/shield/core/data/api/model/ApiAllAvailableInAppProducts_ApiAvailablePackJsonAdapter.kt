/*
 * Reads and writes a single ApiAvailablePack as a JSON object that needs both packType and
 * lookupNumber. Values are kept in nullable locals while the object is scanned so presence can be
 * checked after endObject, and unknown names are skipped. toJson writes packType, then
 * lookupNumber.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JsonAdapter for ApiAllAvailableInAppProducts.ApiAvailablePack.
 */
class ApiAllAvailableInAppProducts_ApiAvailablePackJsonAdapter(moshi: Moshi) : JsonAdapter<ApiAllAvailableInAppProducts.ApiAvailablePack>() {
    
    private val options: JsonReader.Options = JsonReader.Options.of("packType", "lookupNumber")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "packType")

    /**
     * Integer.TYPE asks Moshi for the primitive int adapter rather than a boxed one.
     */
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Integer.TYPE, kotlin.collections.emptySet(), "lookupNumber")

    override fun fromJson(reader: JsonReader): ApiAllAvailableInAppProducts.ApiAvailablePack {
        var localPackType: String? = null
        // Nullable only to record whether lookupNumber appeared; the constructed pack always holds
        // a plain Int.
        var localLookupNumber: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null packType is rejected here, and a missing one at construction, because
                    // the property is a non-null String.
                    localPackType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packType", "packType", reader)
                }
                1 -> {
                    localLookupNumber = integerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lookupNumber", "lookupNumber", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Neither property has a default, so an object lacking either name throws instead of being
        // built.
        return ApiAllAvailableInAppProducts.ApiAvailablePack(
            packType = localPackType ?: throw Util.missingProperty("packType", "packType", reader),
            lookupNumber = localLookupNumber ?: throw Util.missingProperty("lookupNumber", "lookupNumber", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiAllAvailableInAppProducts.ApiAvailablePack?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("packType")
        stringAdapter.toJson(writer, value_.packType)
        writer.name("lookupNumber")
        integerAdapter.toJson(writer, value_.lookupNumber)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(67) { append("GeneratedJsonAdapter(ApiAllAvailableInAppProducts.ApiAvailablePack)") }
    }
}
