/*
 * Converts ApiLookupDetail to and from a JSON object by hand. fromJson collects each known key
 * into a local, skips unknown keys, and builds the object only after the whole object is read.
 * toJson writes all sixteen keys in a fixed order. Both directions use two string adapters taken
 * from the Moshi instance at construction, and fromJson maps keys to its numbered branches through
 * the options table.
 */
package com.privatia.shield.core.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiLookupDetailJsonAdapter(moshi: Moshi) : JsonAdapter<ApiLookupDetail>() {
    /**
     * Index order here must match the numbered branches in fromJson; inserting or reordering a key
     * without renumbering them would store values in the wrong fields.
     */
    private val options = JsonReader.Options.of("id", "city", "cityId", "zip", "streetAddress", "operatorName", "sex", "subsType", "company", "number", "phonenumberRemovalReason", "type", "firstname", "lastname", "ownerFirstname", "ownerLastname")
    /**
     * Used only for id, whose branch below turns a returned null into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "city")

    override fun fromJson(reader: JsonReader): ApiLookupDetail {
        // Locals start as null so that a key absent from the JSON is still null at construction; a
        // key repeated in the JSON overwrites the earlier value.
        var id: String? = null
        var city: String? = null
        var cityId: String? = null
        var zip: String? = null
        var streetAddress: String? = null
        var operatorName: String? = null
        var sex: String? = null
        var subsType: String? = null
        var company: String? = null
        var number: String? = null
        var phonenumberRemovalReason: String? = null
        var type: String? = null
        var firstname: String? = null
        var lastname: String? = null
        var ownerFirstname: String? = null
        var ownerLastname: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's position in options, or -1 for a key not listed there.
            when (reader.selectName(options)) {
                // An explicit JSON null for id fails here with unexpectedNull, before the rest of
                // the object is read.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> city = nullableStringAdapter.fromJson(reader)
                2 -> cityId = nullableStringAdapter.fromJson(reader)
                3 -> zip = nullableStringAdapter.fromJson(reader)
                4 -> streetAddress = nullableStringAdapter.fromJson(reader)
                5 -> operatorName = nullableStringAdapter.fromJson(reader)
                6 -> sex = nullableStringAdapter.fromJson(reader)
                7 -> subsType = nullableStringAdapter.fromJson(reader)
                8 -> company = nullableStringAdapter.fromJson(reader)
                9 -> number = nullableStringAdapter.fromJson(reader)
                10 -> phonenumberRemovalReason = nullableStringAdapter.fromJson(reader)
                11 -> type = nullableStringAdapter.fromJson(reader)
                12 -> firstname = nullableStringAdapter.fromJson(reader)
                13 -> lastname = nullableStringAdapter.fromJson(reader)
                14 -> ownerFirstname = nullableStringAdapter.fromJson(reader)
                15 -> ownerLastname = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are consumed together with their values, so the loop stays
                    // aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // id is null here only if the key never appeared, which fails with missingProperty; the
        // nullable fields simply stay null.
        return ApiLookupDetail(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            city = city,
            cityId = cityId,
            zip = zip,
            streetAddress = streetAddress,
            operatorName = operatorName,
            sex = sex,
            subsType = subsType,
            company = company,
            number = number,
            phonenumberRemovalReason = phonenumberRemovalReason,
            type = type,
            firstname = firstname,
            lastname = lastname,
            ownerFirstname = ownerFirstname,
            ownerLastname = ownerLastname,
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiLookupDetail?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Every key is written even when its value is null; whether null pairs reach the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value.city)
        writer.name("cityId")
        nullableStringAdapter.toJson(writer, value.cityId)
        writer.name("zip")
        nullableStringAdapter.toJson(writer, value.zip)
        writer.name("streetAddress")
        nullableStringAdapter.toJson(writer, value.streetAddress)
        writer.name("operatorName")
        nullableStringAdapter.toJson(writer, value.operatorName)
        writer.name("sex")
        nullableStringAdapter.toJson(writer, value.sex)
        writer.name("subsType")
        nullableStringAdapter.toJson(writer, value.subsType)
        writer.name("company")
        nullableStringAdapter.toJson(writer, value.company)
        writer.name("number")
        nullableStringAdapter.toJson(writer, value.number)
        writer.name("phonenumberRemovalReason")
        nullableStringAdapter.toJson(writer, value.phonenumberRemovalReason)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("firstname")
        nullableStringAdapter.toJson(writer, value.firstname)
        writer.name("lastname")
        nullableStringAdapter.toJson(writer, value.lastname)
        writer.name("ownerFirstname")
        nullableStringAdapter.toJson(writer, value.ownerFirstname)
        writer.name("ownerLastname")
        nullableStringAdapter.toJson(writer, value.ownerLastname)
        writer.endObject()
    }

    /**
     * Capacity 37 is the exact length: 21 for "GeneratedJsonAdapter(", 15 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ApiLookupDetail")
        append(')')
    }
}
