/*
 * Maps ApiAdvancedBlockingSettingsKeyword to and from a JSON object with keys id and keyword.
 * fromJson loops over the object's keys, reading matches through a shared String adapter and
 * skipping the rest. It builds the result directly if both keys appeared, or through Kotlin's
 * default-argument constructor if either was missing; that constructor is found by reflection and
 * cached. toJson writes id, then keyword.
 */
package com.privatia.shield.core.data.api.model

import java.lang.reflect.Constructor
import java.util.Objects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ApiAdvancedBlockingSettingsKeywordJsonAdapter(moshi: Moshi) : JsonAdapter<ApiAdvancedBlockingSettingsKeyword>() {

    /**
     * Index 0 is id and index 1 is keyword, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "keyword"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    @Volatile
    private var constructorRef: Constructor<ApiAdvancedBlockingSettingsKeyword>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(${"ApiAdvancedBlockingSettingsKeyword"})"

    override fun fromJson(reader: JsonReader): ApiAdvancedBlockingSettingsKeyword {
        var id: String? = null
        var keyword: String? = null
        var mask00 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask00 = mask00 and (1L.toInt().inv())
                }

                1 -> {
                    keyword = stringAdapter.fromJson(reader)
                    mask00 = mask00 and (2L.toInt().inv())
                }

                -1 -> {
                    // Both the name and the value of an unrecognised key must be consumed before
                    // the next hasNext check.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Seeing only keyword leaves the mask at -2, not -4, so this branch is skipped and id gets
        // its null default through the reflective path.
        if (mask00 == -4) {
            return ApiAdvancedBlockingSettingsKeyword(
                id = id,
                keyword = keyword,
            )
        }
        val localConstructor = constructorRef ?: ApiAdvancedBlockingSettingsKeyword::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also {
            constructorRef = it
        }
        val mask1 = mask00
        // The trailing null fills the constructor-marker parameter.
        return localConstructor.newInstance(
            id,
            keyword,
            mask1,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiAdvancedBlockingSettingsKeyword?) {
        Objects.requireNonNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }

        // Object start
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value!!.id)

        writer.name("keyword")
        stringAdapter.toJson(writer, value.keyword)

        // Object end
        writer.endObject()
    }
}
