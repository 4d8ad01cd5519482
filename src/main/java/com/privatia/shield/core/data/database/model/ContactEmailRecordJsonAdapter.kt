/*
 * Converts ContactEmailRecord to and from a JSON object with the keys id, userDefinedId,
 * contactId, email and userDefined, using Moshi adapters obtained once from the supplied Moshi
 * instance. fromJson reads names in any order and records in a bitmask which defaultable
 * properties were present. It then builds the record through the plain constructor or through
 * Kotlin's synthetic defaults constructor, which it finds by reflection and caches. toJson writes
 * the same five names in a fixed order.
 */
package com.privatia.shield.core.data.database.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContactEmailRecordJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ContactEmailRecord>() {
    /**
     * Holds the synthetic defaults constructor after its first reflective lookup, so later parses
     * that lack a defaultable field skip getDeclaredConstructor; volatile makes the stored
     * reference visible across threads.
     */
    @Volatile
    private var cachedConstructor: Constructor<ContactEmailRecord>? = null

    /**
     * The position of each name here is the index selectName returns, which the when branches in
     * fromJson depend on; reordering this list would route values into the wrong variables.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "userDefinedId",
            "contactId",
            "email",
            "userDefined",
        )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "userDefinedId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "contactId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "userDefined")

    override fun toString(): String = buildString(40) { append("GeneratedJsonAdapter(").append("ContactEmailRecord").append(')') }

    @Suppress("UNCHECKED_CAST", "UnnecessaryParentheses")
    override fun fromJson(reader: JsonReader): ContactEmailRecord {
        var id: String? = null
        var userDefinedId: Long? = null
        var contactId: Long? = null
        var email: String? = null
        var userDefined: Boolean? = null
        // Starts with every bit set. Bits 0, 1 and 4 are cleared when id, userDefinedId and
        // userDefined are read, and each bit left set tells the defaults constructor to use that
        // parameter's default. contactId and email never clear a bit because they are required.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for id is rejected here, while an absent id only
                    // leaves bit 0 set.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    userDefinedId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    contactId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contactId", "contactId", reader)
                }
                3 -> {
                    email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                }
                4 -> {
                    userDefined = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffec is -1 with bits 0, 1 and 4 cleared, so the direct constructor runs only when
        // all three defaultable fields appeared. For example, a body with just id, contactId and
        // email leaves mask0 at 0xfffffffe and takes the reflective path with bits 1 and 4 still
        // set.
        return if (mask0 == 0xffffffec.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ContactEmailRecord(
                id = id as String,
                userDefinedId = userDefinedId,
                contactId = contactId ?: throw Util.missingProperty("contactId", "contactId", reader),
                email = email ?: throw Util.missingProperty("email", "email", reader),
                userDefined = userDefined,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor marked with DefaultConstructorMarker
            @Suppress("DEPRECATION")
            (this.cachedConstructor ?: ContactEmailRecord::class.java.getDeclaredConstructor(
                String::class.java,
                Long::class.javaObjectType,
                Long::class.javaPrimitiveType,
                String::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.cachedConstructor = it }).newInstance(
                id,
                userDefinedId,
                contactId ?: throw Util.missingProperty("contactId", "contactId", reader),
                email ?: throw Util.missingProperty("email", "email", reader),
                userDefined,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ContactEmailRecord?,
    ) {
        // A null record is rejected instead of being written as JSON null; wrapping the adapter
        // with nullSafe() is the way to allow null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("userDefinedId")
        nullableLongAdapter.toJson(writer, value_.userDefinedId)
        writer.name("contactId")
        longAdapter.toJson(writer, value_.contactId)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("userDefined")
        nullableBooleanAdapter.toJson(writer, value_.userDefined)
        writer.endObject()
    }
}
