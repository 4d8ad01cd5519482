/*
 * Converts SmsPayload to and from JSON objects for Moshi. fromJson matches each key to its
 * position in options, records which defaulted parameters were seen in a bitmask, and then builds
 * the object. If both phone and sender were seen it calls the constructor directly; otherwise it
 * calls the synthetic defaults constructor, looked up by reflection and cached in constructorRef.
 * toJson always writes the three names in a fixed order.
 */
package com.privatia.shield.core.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SmsPayloadJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SmsPayload>() {
    /**
     * The order here sets the indexes selectName returns: 0 is phone, 1 is sender, 2 is content.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("phone", "sender", "content")

    /**
     * Shared by phone and sender, which both accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "phone",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "content",
        )

    public override fun toString(): String = "GeneratedJsonAdapter(SmsPayload)"

    /**
     * Holds the reflective constructor so the lookup runs once per adapter; Volatile makes the
     * stored value visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<SmsPayload>? = null

    public override fun fromJson(reader: JsonReader): SmsPayload {
        // All bits start set; clearing bit 0 marks phone as present and clearing bit 1 marks
        // sender, so a set bit tells the defaults constructor to use that parameter's default.
        var mask0 = -1
        var arg0: String? = null
        var arg1: String? = null
        var arg2: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    arg0 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    arg1 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // A JSON null for content fails here; a missing content key fails only after
                    // the loop.
                    arg2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                            "content", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xfffffffc only when both phone and sender were read; with only phone
        // read it is 0xfffffffe, so sender keeps its default.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return SmsPayload(
                    phone = arg0,
                    sender = arg1,
                    content = arg2 ?: throw Util.missingProperty("content", "content", reader))
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<SmsPayload> = this.constructorRef ?:
                    SmsPayload::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask is passed so set bits pick defaults, and the trailing null fills the marker
            // parameter.
            return localConstructor.newInstance(arg0, arg1, arg2 ?: throw
                    Util.missingProperty("content", "content", reader), mask0, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: SmsPayload?) {
        // This adapter handles only non-null values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("sender")
        nullableStringAdapter.toJson(writer, value_.sender)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
