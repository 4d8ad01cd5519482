/*
 * Reads and writes ApiAdvancedBlockingSettingsLink as a JSON object with id and link keys. A
 * bitmask in fromJson records which of the two keys arrived. A full match uses the ordinary
 * constructor, while a partial one goes through the reflective default-argument constructor held
 * in constructorRef, so the absent field gets its default. toJson rejects a null value and writes
 * id, then link.
 */
package com.privatia.shield.core.data.api.model

import java.lang.reflect.Constructor
import java.util.Objects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ApiAdvancedBlockingSettingsLinkJsonAdapter(moshi: Moshi) : JsonAdapter<ApiAdvancedBlockingSettingsLink>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "link")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    @Volatile
    private var constructorRef: Constructor<ApiAdvancedBlockingSettingsLink>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ApiAdvancedBlockingSettingsLink)"

    override fun fromJson(reader: JsonReader): ApiAdvancedBlockingSettingsLink {
        var id: String? = null
        var link: String? = null
        // Set bits mark parameters not yet seen; bit 1 is id and bit 2 is link.
        var mask00 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask00 = mask00 and (1L.toInt().inv())
                }

                1 -> {
                    // A repeated link key overwrites the earlier value, and its bit is already
                    // clear.
                    link = stringAdapter.fromJson(reader)
                    mask00 = mask00 and (2L.toInt().inv())
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {} the mask stays -1 and this branch is skipped; both fields then default to null
        // through the reflective constructor.
        if (mask00 == -4) {
            return ApiAdvancedBlockingSettingsLink(
                id = id,
                link = link,
            )
        }
        // Two threads may both perform this lookup, and each stores the same constructor.
        val localConstructor = constructorRef ?: ApiAdvancedBlockingSettingsLink::class.java.getDeclaredConstructor(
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
            link,
            mask1,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiAdvancedBlockingSettingsLink?) {
        Objects.requireNonNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }

        // Object start
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value!!.id)

        writer.name("link")
        stringAdapter.toJson(writer, value.link)

        // Object end
        writer.endObject()
    }
}
