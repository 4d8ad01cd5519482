/*
 * Converts ApiFilterRecord to and from JSON with Moshi's streaming reader and writer. fromJson
 * reads keys in any order into local nullable slots, matching names by their index in the options
 * table, and builds the record only after the object closes. toJson writes all fourteen properties
 * in declaration order. The three delegate adapters come from the Moshi instance passed in and
 * serve both directions, and each name's index in options must stay in step with the when branches
 * in fromJson.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiFilterRecordJsonAdapter(moshi: Moshi) : JsonAdapter<ApiFilterRecord>() {

    /**
     * selectName returns a position in this list, so reordering or inserting a name shifts every
     * branch number in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "holderFirstName",
        "holderLastName",
        "ownerFirstName",
        "ownerLastName",
        "type",
        "origin",
        "severity",
        "category",
        "source",
        "value",
        "updatedAt",
        "active",
        "topSpammer"
    )

    /**
     * Serves the required text fields id, value and updatedAt; the callers turn a null result into
     * an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    /**
     * Serves the nine optional text fields, where a JSON null is stored as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "holderFirstName"
    )

    /**
     * Requested for the primitive boolean type and used for active and topSpammer.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "active"
    )

    override fun fromJson(reader: JsonReader): ApiFilterRecord {
        // Every slot starts as null, so a required slot that is still null after the loop means
        // its key never appeared.
        var id: String? = null
        var holderFirstName: String? = null
        var holderLastName: String? = null
        var ownerFirstName: String? = null
        var ownerLastName: String? = null
        var type: String? = null
        var origin: String? = null
        var severity: String? = null
        var category: String? = null
        var source: String? = null
        var value: String? = null
        var updatedAt: String? = null
        var active: Boolean? = null
        var topSpammer: Boolean? = null

        reader.beginObject()
        // A key repeated within the object overwrites the earlier value, so the last occurrence
        // wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for a required key fails here with unexpectedNull, while an
                // absent key is caught later by missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> holderFirstName = nullableStringAdapter.fromJson(reader)
                2 -> holderLastName = nullableStringAdapter.fromJson(reader)
                3 -> ownerFirstName = nullableStringAdapter.fromJson(reader)
                4 -> ownerLastName = nullableStringAdapter.fromJson(reader)
                5 -> type = nullableStringAdapter.fromJson(reader)
                6 -> origin = nullableStringAdapter.fromJson(reader)
                7 -> severity = nullableStringAdapter.fromJson(reader)
                8 -> category = nullableStringAdapter.fromJson(reader)
                9 -> source = nullableStringAdapter.fromJson(reader)
                10 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                11 -> updatedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt", "updatedAt", reader)
                12 -> active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active", "active", reader)
                13 -> topSpammer = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topSpammer", "topSpammer", reader)
                -1 -> {
                    // For an unknown key selectName leaves the name unread, so both the name and
                    // its whole value, nested or not, are skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A required property missing from the JSON raises an exception here, while optional ones
        // stay null.
        return ApiFilterRecord(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            holderFirstName = holderFirstName,
            holderLastName = holderLastName,
            ownerFirstName = ownerFirstName,
            ownerLastName = ownerLastName,
            type = type,
            origin = origin,
            severity = severity,
            category = category,
            source = source,
            value = value ?: throw Util.missingProperty("value__", "value", reader),
            updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updatedAt", reader),
            active = active ?: throw Util.missingProperty("active", "active", reader),
            topSpammer = topSpammer ?: throw Util.missingProperty("topSpammer", "topSpammer", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiFilterRecord?) {
        // Null input is refused rather than written as JSON null; writing null needs the nullSafe
        // wrapper the message names.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("holderFirstName")
        nullableStringAdapter.toJson(writer, value_.holderFirstName)
        writer.name("holderLastName")
        nullableStringAdapter.toJson(writer, value_.holderLastName)
        writer.name("ownerFirstName")
        nullableStringAdapter.toJson(writer, value_.ownerFirstName)
        writer.name("ownerLastName")
        nullableStringAdapter.toJson(writer, value_.ownerLastName)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("origin")
        nullableStringAdapter.toJson(writer, value_.origin)
        writer.name("severity")
        nullableStringAdapter.toJson(writer, value_.severity)
        writer.name("category")
        nullableStringAdapter.toJson(writer, value_.category)
        writer.name("source")
        nullableStringAdapter.toJson(writer, value_.source)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.name("updatedAt")
        stringAdapter.toJson(writer, value_.updatedAt)
        writer.name("active")
        booleanAdapter.toJson(writer, value_.active)
        writer.name("topSpammer")
        booleanAdapter.toJson(writer, value_.topSpammer)
        writer.endObject()
    }

    /**
     * The capacity of 37 equals the length of the appended text: 21 + 15 + 1 characters.
     */
    override fun toString(): String =
        buildString(37) {
            append("GeneratedJsonAdapter(").append("ApiFilterRecord").append(')')
        }
}
