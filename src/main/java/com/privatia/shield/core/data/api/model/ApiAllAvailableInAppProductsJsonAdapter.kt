/*
 * Parses ApiAllAvailableInAppProducts from a JSON object whose single required name is
 * availablePacks. The list goes to a Moshi adapter for List of ApiAvailablePack, and that adapter
 * in turn uses the nested type's own adapter. The data class has no defaults, so no mask or
 * reflective constructor is involved.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Generated JsonAdapter for ApiAllAvailableInAppProducts.
 */
class ApiAllAvailableInAppProductsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiAllAvailableInAppProducts>() {
    
    private val options: JsonReader.Options = JsonReader.Options.of("availablePacks")

    /**
     * Built from a parameterized List type so Moshi resolves the element adapter for
     * ApiAvailablePack.
     */
    private val availablePacksAdapter: JsonAdapter<List<ApiAllAvailableInAppProducts.ApiAvailablePack>> = 
            moshi.adapter(
                    Types.newParameterizedType(List::class.java, ApiAllAvailableInAppProducts.ApiAvailablePack::class.java),
                    kotlin.collections.emptySet(),
                    "availablePacks")

    override fun fromJson(reader: JsonReader): ApiAllAvailableInAppProducts {
        var localAvailablePacks: List<ApiAllAvailableInAppProducts.ApiAvailablePack>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null fails here at once as an unexpected null, while a missing
                    // name fails below as a missing property; an empty array is accepted.
                    localAvailablePacks = availablePacksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("availablePacks", "availablePacks", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiAllAvailableInAppProducts(
            availablePacks = localAvailablePacks ?: throw Util.missingProperty("availablePacks", "availablePacks", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiAllAvailableInAppProducts?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("availablePacks")
        availablePacksAdapter.toJson(writer, value_.availablePacks)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(50) { append("GeneratedJsonAdapter(ApiAllAvailableInAppProducts)") }
    }
}
