/*
 * Converts between JSON objects and ApiLookupResult values with Moshi. fromJson reads keys in any
 * order into local variables, matching each name against a fixed option list, and builds the
 * result only after the object closes. toJson writes all twelve properties back under the same
 * names in a fixed order. Two String adapters from the Moshi instance given to the constructor do
 * the value work: one rejects JSON null for id, the other lets null through for the remaining
 * eleven properties.
 */
package com.privatia.shield.core.data.api.model

import java.io.IOException
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiLookupResultJsonAdapter(moshi: Moshi) : JsonAdapter<ApiLookupResult>() {
    /**
     * selectName returns the position of a matched name in this list, so the order here must stay
     * in step with the when branches in fromJson; for example "zip" sits at index 5 and is handled
     * by branch 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "firstname",
        "lastname", "city", "cityId", "zip", "streetAddress", "ownerFirstname", "ownerLastname",
        "sex", "subsType", "company")

    /**
     * Used only for id; a JSON null read through it stops parsing with an unexpected-null error
     * instead of being stored.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "firstname")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ApiLookupResult {
        var id: String? = null
        var firstname: String? = null
        var lastname: String? = null
        var city: String? = null
        var cityId: String? = null
        var zip: String? = null
        var streetAddress: String? = null
        var ownerFirstname: String? = null
        var ownerLastname: String? = null
        var sex: String? = null
        var subsType: String? = null
        var company: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each branch simply assigns its variable, so a key repeated in the input keeps its
            // last value; names not in options give -1 and both name and value are skipped.
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> firstname = nullableStringAdapter.fromJson(reader)
                2 -> lastname = nullableStringAdapter.fromJson(reader)
                3 -> city = nullableStringAdapter.fromJson(reader)
                4 -> cityId = nullableStringAdapter.fromJson(reader)
                5 -> zip = nullableStringAdapter.fromJson(reader)
                6 -> streetAddress = nullableStringAdapter.fromJson(reader)
                7 -> ownerFirstname = nullableStringAdapter.fromJson(reader)
                8 -> ownerLastname = nullableStringAdapter.fromJson(reader)
                9 -> sex = nullableStringAdapter.fromJson(reader)
                10 -> subsType = nullableStringAdapter.fromJson(reader)
                11 -> company = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // id is checked only here, after the whole object is read, so an object without an id key
        // fails with a missing-property error even though every other property may be absent.
        return ApiLookupResult(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            firstname = firstname,
            lastname = lastname,
            city = city,
            cityId = cityId,
            zip = zip,
            streetAddress = streetAddress,
            ownerFirstname = ownerFirstname,
            ownerLastname = ownerLastname,
            sex = sex,
            subsType = subsType,
            company = company
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ApiLookupResult?) {
        // Null values are refused here; callers that need null output must wrap the adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("firstname")
        // Null properties are still handed to the writer, which decides from its own settings
        // whether to emit null or drop the name.
        nullableStringAdapter.toJson(writer, value_.firstname)
        writer.name("lastname")
        nullableStringAdapter.toJson(writer, value_.lastname)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("cityId")
        nullableStringAdapter.toJson(writer, value_.cityId)
        writer.name("zip")
        nullableStringAdapter.toJson(writer, value_.zip)
        writer.name("streetAddress")
        nullableStringAdapter.toJson(writer, value_.streetAddress)
        writer.name("ownerFirstname")
        nullableStringAdapter.toJson(writer, value_.ownerFirstname)
        writer.name("ownerLastname")
        nullableStringAdapter.toJson(writer, value_.ownerLastname)
        writer.name("sex")
        nullableStringAdapter.toJson(writer, value_.sex)
        writer.name("subsType")
        nullableStringAdapter.toJson(writer, value_.subsType)
        writer.name("company")
        nullableStringAdapter.toJson(writer, value_.company)
        writer.endObject()
    }

    /**
     * The capacity of 37 matches the finished text: 21 characters of prefix, 15 of the type name
     * and one closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ApiLookupResult").append(')')
    }
}
