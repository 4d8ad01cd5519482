/*
 * Reads and writes ApiUserInfo by position. names holds the keys in constructor order, selectName
 * turns each key into a slot index, and the index picks the adapter: 7 is the Int, 9 and 10 are
 * the Booleans, and the rest are Strings. Unknown keys are skipped and missing ones stay null.
 * toJson offers every key in the same order.
 */
package com.privatia.shield.core.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Every field is nullable: strings go through one adapter, the three flags through another.
 */
class ApiUserInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ApiUserInfo>() {
    /**
     * This order must match both the positional constructor call in fromJson and the list in
     * toJson.
     */
    private val names = arrayOf(
        "phone", "firstName", "lastName", "streetAddress", "zipCode", "locality", "registrationDate",
        "lookupAvailable", "secondaryEmail", "autoLookupEnabled", "autoPrimaryLookupEnabled",
    )
    /**
     * These are the slots of autoLookupEnabled and autoPrimaryLookupEnabled in names.
     */
    private val booleanIndexes = setOf(9, 10)

    private val options: JsonReader.Options = JsonReader.Options.of(*names)

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "phone")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "lookupAvailable")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "lookupAvailable")

    override fun toString(): String = "GeneratedJsonAdapter(ApiUserInfo)"

    override fun fromJson(reader: JsonReader): ApiUserInfo {
        // There is one slot per name. A key absent from the JSON leaves its slot null, which every
        // field accepts.
        val values = arrayOfNulls<Any>(names.size)
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            when {
                // An index of -1 means the key is not in names, so both the name and its value are
                // dropped.
                index == -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // lookupAvailable is the only Int field.
                index == 7 -> values[index] = nullableIntAdapter.fromJson(reader)
                index in booleanIndexes -> values[index] = nullableBooleanAdapter.fromJson(reader)
                else -> values[index] = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // As an example, {"phone":"1","lookupAvailable":3} fills slot 0 with "1" and slot 7 with
        // 3, and the other nine stay null. If names were reordered without these casts, a non-null
        // value would fail with ClassCastException.
        return ApiUserInfo(
            values[0] as String?, values[1] as String?, values[2] as String?, values[3] as String?,
            values[4] as String?, values[5] as String?, values[6] as String?, values[7] as Int?,
            values[8] as String?, values[9] as Boolean?, values[10] as Boolean?,
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiUserInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // These are in the same order as names, so slots 7, 9 and 10 reach the Int and Boolean
        // adapters.
        val values = with(value) {
            listOf(
                phone, firstName, lastName, streetAddress, zipCode, locality, registrationDate,
                lookupAvailable, secondaryEmail, autoLookupEnabled, autoPrimaryLookupEnabled,
            )
        }
        writer.beginObject()
        names.forEachIndexed { index, name ->
            writer.name(name)
            if (index == 7) {
                nullableIntAdapter.toJson(writer, values[index] as Int?)
            } else if (index in booleanIndexes) {
                nullableBooleanAdapter.toJson(writer, values[index] as Boolean?)
            } else {
                nullableStringAdapter.toJson(writer, values[index] as String?)
            }
        }
        writer.endObject()
    }
}
