/*
 * Converts AccountUserInfo values to and from JSON objects through Moshi. fromJson reads values
 * with four shared adapters, all nullable. Its mask tracks only the two parameters with defaults,
 * lookupAvailable and autoPrimaryLookupEnabled. When both keys were present, the primary
 * constructor runs. Otherwise a cached reflective synthetic constructor supplies the declared
 * defaults of 0 and true. toJson writes all nine keys under the property names.
 */
package com.privatia.shield.core.data.preferences.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccountUserInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccountUserInfo>() {

    /**
     * The order fixes the index selectName returns. Only indexes 6 and 8 are tied to mask bits,
     * with values 64 and 256.
     */
    private val options: Options = Options.of(
        "firstName",
        "lastName",
        "streetAddress",
        "zipCode",
        "postalDistrict",
        "registrationDate",
        "lookupAvailable",
        "secondaryEmail",
        "autoPrimaryLookupEnabled",
    )

    /**
     * Shared by the six string keys. A JSON null becomes a null property.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "firstName")
    /**
     * This adapter and the next two use boxed types, so every key here accepts JSON null and no
     * read in fromJson throws unexpectedNull.
     */
    private val registrationDateAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "registrationDate")
    private val lookupAvailableAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "lookupAvailable")
    private val autoPrimaryLookupEnabledAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "autoPrimaryLookupEnabled")

    /**
     * No key is required. Absent keys without defaults stay null, so an empty object {} still
     * builds, with lookupAvailable 0 and autoPrimaryLookupEnabled true.
     */
    override fun fromJson(reader: JsonReader): AccountUserInfo {
        var firstName: String? = null
        var lastName: String? = null
        var streetAddress: String? = null
        var zipCode: String? = null
        var postalDistrict: String? = null
        var registrationDate: Long? = null
        // If the key is absent, bit 6 stays set and the synthetic constructor replaces this
        // placeholder with 0.
        var lookupAvailable: Int? = null
        var secondaryEmail: String? = null
        var autoPrimaryLookupEnabled: Boolean? = null

        // A cleared bit marks a parameter with a default value that was read from JSON
        var mask = -1

        // Read JSON object
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    firstName = stringAdapter.fromJson(reader)
                }
                1 -> {
                    lastName = stringAdapter.fromJson(reader)
                }
                2 -> {
                    streetAddress = stringAdapter.fromJson(reader)
                }
                3 -> {
                    zipCode = stringAdapter.fromJson(reader)
                }
                4 -> {
                    postalDistrict = stringAdapter.fromJson(reader)
                }
                5 -> {
                    registrationDate = registrationDateAdapter.fromJson(reader)
                }
                6 -> {
                    // An explicit JSON null still clears bit 6, so the property ends up null
                    // rather than the default 0.
                    lookupAvailable = lookupAvailableAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    secondaryEmail = stringAdapter.fromJson(reader)
                }
                8 -> {
                    autoPrimaryLookupEnabled = autoPrimaryLookupEnabledAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }
            }
        }

        reader.endObject()

        // Every parameter with a default value was read, so the primary constructor can be called directly
        if (mask == -321){
            // The positional arguments follow the data class's declared parameter order.
            return AccountUserInfo(
                firstName,
                lastName,
                streetAddress,
                zipCode,
                postalDistrict,
                registrationDate,
                lookupAvailable,
                secondaryEmail,
                autoPrimaryLookupEnabled,
            )
        }
        else {
            // Reflectively call the synthetic constructor that fills in defaults for missing params
            val constructor = this.constructorRef ?: AccountUserInfo::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                // The lookup lists the nine property types, then the int mask and the marker type.
                // Storing the result means it normally runs once per adapter instance.
                this.constructorRef = it
            }

            // Call the constructor with the current values and mask
            return constructor.newInstance(
                firstName,
                lastName,
                streetAddress,
                zipCode,
                postalDistrict,
                registrationDate,
                lookupAvailable,
                secondaryEmail,
                autoPrimaryLookupEnabled,
                mask,
                null
            )

        }
    }

    /**
     * Writes the nine keys in options order. Each key equals its property name, so output read
     * back fills the same fields. A null value is refused.
     */
    override fun toJson(writer: JsonWriter, value: AccountUserInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Write each property of AccountUserInfo in JSON
        writer.beginObject()
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)

        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)

        writer.name("streetAddress")
        stringAdapter.toJson(writer, value.streetAddress)

        writer.name("zipCode")
        stringAdapter.toJson(writer, value.zipCode)

        writer.name("postalDistrict")
        stringAdapter.toJson(writer, value.postalDistrict)

        writer.name("registrationDate")
        registrationDateAdapter.toJson(writer, value.registrationDate)

        writer.name("lookupAvailable")
        lookupAvailableAdapter.toJson(writer, value.lookupAvailable)

        writer.name("secondaryEmail")
        stringAdapter.toJson(writer, value.secondaryEmail)

        writer.name("autoPrimaryLookupEnabled")
        autoPrimaryLookupEnabledAdapter.toJson(writer, value.autoPrimaryLookupEnabled)

        writer.endObject()
    }
    /**
     * Null until reflection is first needed. It is volatile so other threads see the stored
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AccountUserInfo>? = null

    /**
     * Capacity 37 is the exact length of the fixed text.
     */
    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(AccountUserInfo)") }
}
