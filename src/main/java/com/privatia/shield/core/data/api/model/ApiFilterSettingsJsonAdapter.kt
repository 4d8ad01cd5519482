/*
 * Reads and writes ApiFilterSettings JSON with Moshi's streaming API. fromJson collects the four
 * flags and uses a bit mask to record which keys appeared. It then picks either the plain
 * constructor or Kotlin's default-arguments constructor, so absent keys get the class's declared
 * defaults. toJson writes all four keys, and the reflective constructor is looked up once and then
 * cached.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiFilterSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiFilterSettings>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "blockTopSpammers",
        "blockHiddenNumbers",
        "blockForeignNumbers",
        "blockNotPhonebookNumbers"
    )

    /**
     * The boxed Boolean type lets a JSON null read as null instead of failing.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "blockTopSpammers"
    )

    /**
     * This is filled on the first read that lacks a key; Volatile makes the cached value visible
     * across threads, and a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiFilterSettings>? = null

    override fun fromJson(reader: JsonReader): ApiFilterSettings {
        // The value -1 has every bit set, meaning all parameters still use their defaults; bits 0
        // to 3 stand for the four flags in declaration order.
        var mask = -1
        var blockTopSpammers: Boolean? = null
        var blockHiddenNumbers: Boolean? = null
        var blockForeignNumbers: Boolean? = null
        var blockNotPhonebookNumbers: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    blockTopSpammers = booleanAdapter.fromJson(reader)
                    // Clearing the bit marks the key as present even when its value is null, so an
                    // explicit null replaces the default.
                    mask = mask and 1.inv()
                }
                1 -> {
                    blockHiddenNumbers = booleanAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    blockForeignNumbers = booleanAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    blockNotPhonebookNumbers = booleanAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // With bits 0 to 3 cleared, -1 becomes -16: all four keys appeared, so the primary
        // constructor takes the values directly.
        return if (mask == -16) {
            ApiFilterSettings(
                blockTopSpammers = blockTopSpammers,
                blockHiddenNumbers = blockHiddenNumbers,
                blockForeignNumbers = blockForeignNumbers,
                blockNotPhonebookNumbers = blockNotPhonebookNumbers
            )
        } else {
            // The set bits in the mask tell this constructor which parameters to replace with
            // defaults. For example, if only blockHiddenNumbers is present the mask is -3, so the
            // other three flags take their defaults.
            val constructor = constructorRef
                ?: (ApiFilterSettings::class.java.getDeclaredConstructor(
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it })
            // The trailing null fills the marker parameter.
            constructor.newInstance(
                blockTopSpammers,
                blockHiddenNumbers,
                blockForeignNumbers,
                blockNotPhonebookNumbers,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiFilterSettings?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("blockTopSpammers")
        booleanAdapter.toJson(writer, value_.blockTopSpammers)
        writer.name("blockHiddenNumbers")
        booleanAdapter.toJson(writer, value_.blockHiddenNumbers)
        writer.name("blockForeignNumbers")
        booleanAdapter.toJson(writer, value_.blockForeignNumbers)
        writer.name("blockNotPhonebookNumbers")
        booleanAdapter.toJson(writer, value_.blockNotPhonebookNumbers)
        writer.endObject()
    }

    /**
     * The capacity of 39 equals 21 + 17 + 1 appended characters.
     */
    override fun toString(): String =
        buildString(39) {
            append("GeneratedJsonAdapter(").append("ApiFilterSettings").append(')')
        }
}
