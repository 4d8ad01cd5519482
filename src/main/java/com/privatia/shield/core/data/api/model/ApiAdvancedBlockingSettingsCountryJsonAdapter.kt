/*
 * Converts ApiAdvancedBlockingSettingsCountry to and from a JSON object keyed id, countryCode and
 * countryName, sharing one String adapter across all three fields. fromJson tracks in a bitmask
 * which keys appeared. It then uses the plain constructor if all three did, or a cached reflective
 * default-argument constructor if any were missing. toJson writes the three fields in that order.
 */
package com.privatia.shield.core.data.api.model

import java.lang.reflect.Constructor
import java.util.Objects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ApiAdvancedBlockingSettingsCountryJsonAdapter(moshi: Moshi) : JsonAdapter<ApiAdvancedBlockingSettingsCountry>() {

    /**
     * Positions 0, 1 and 2 here must match the when branches and the mask bits 1, 2 and 4 in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "countryCode", "countryName",
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "id",
    )

    @Volatile
    private var constructorRef: Constructor<ApiAdvancedBlockingSettingsCountry>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(${"ApiAdvancedBlockingSettingsCountry"})"

    override fun fromJson(reader: JsonReader): ApiAdvancedBlockingSettingsCountry {
        var id: String? = null
        var countryCode: String? = null
        var countryName: String? = null
        // All bits start set and each key read clears its own bit, so a bit still set means that
        // parameter takes its default.
        var mask00 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask00 = mask00 and (1L.toInt().inv())
                }

                1 -> {
                    countryCode = stringAdapter.fromJson(reader)
                    mask00 = mask00 and (2L.toInt().inv())
                }

                2 -> {
                    countryName = stringAdapter.fromJson(reader)
                    mask00 = mask00 and (4L.toInt().inv())
                }

                -1 -> {
                    // For unknown keys selectName gives -1, and both the name and the value are
                    // discarded.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 1, 2 and 4 from -1 leaves -8, so this branch runs only when all three keys
        // appeared.
        if (mask00 == -8) {
            return ApiAdvancedBlockingSettingsCountry(
                id = id,
                countryCode = countryCode,
                countryName = countryName,
            )
        }
        val localConstructor = constructorRef ?: ApiAdvancedBlockingSettingsCountry::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also {
            constructorRef = it
        }
        val mask1 = mask00
        // With only id present the mask is -2, so countryCode and countryName take their null
        // defaults; the last null fills the marker parameter.
        return localConstructor.newInstance(
            id,
            countryCode,
            countryName,
            mask1,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiAdvancedBlockingSettingsCountry?) {
        Objects.requireNonNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }

        // Object start
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value!!.id)

        writer.name("countryCode")
        stringAdapter.toJson(writer, value.countryCode)

        writer.name("countryName")
        stringAdapter.toJson(writer, value.countryName)

        // Object end
        writer.endObject()
    }
}
