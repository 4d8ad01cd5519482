/*
 * Converts ContactRecord values to and from JSON objects through Moshi. fromJson reads the
 * object's keys in any order and reads each value with one of five shared type adapters. For every
 * key except lastUpdateTimestamp, it clears one bit in an int mask. If all those bits end up
 * cleared, it calls the primary constructor. Otherwise it calls a synthetic constructor, found by
 * reflection once and then kept in constructorRef, which receives the mask. toJson writes every
 * property back under the same JSON keys, so its output reads back into the same properties.
 */
package com.privatia.shield.core.data.database.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContactRecordJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContactRecord>() {

    /**
     * Position n in this list is the value selectName returns and the matching branch n in
     * fromJson, with mask bit n (value 2^n). Adding or reordering a key means changing the
     * branches, the bits and the fast-path constant together.
     */
    private val options: Options = Options.of(
        "id",
        "userDefinedId",
        "contactId",
        "rawContactId",
        "phoneNumber",
        "idMatcher",
        "name",
        "type",
        "image",
        "normalizedNumber",
        "nationalNumber",
        "systemUri",
        "lookupKey",
        "premiumLookup",
        "visibleContact",
        "userDefined",
        "lastUpdateTimestamp",
        "premiumLookupId",
    )

    /**
     * Shared by id, contactId, rawContactId and lastUpdateTimestamp. Each caller turns a JSON null
     * from it into an unexpectedNull error.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    /**
     * Boxed Long, so a JSON null for userDefinedId is kept as null instead of being rejected.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "userDefinedId")
    /**
     * One nullable String adapter serves every string key, so a JSON null in any of them gives a
     * null property without error.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "phoneNumber")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "type")
    /**
     * The three flag branches turn a JSON null read through this adapter into unexpectedNull.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "premiumLookup")

    /**
     * Keys may come in any order. Unknown keys are ignored. A key that appears twice keeps its
     * last value, and its mask bit is simply cleared again.
     */
    override fun fromJson(reader: JsonReader): ContactRecord {
        // If a key never appears, this placeholder stays and its mask bit stays set, which sends
        // construction down the reflective path.
        var id: Long = 0
        var userDefinedId: Long? = null
        var contactId: Long = 0
        var rawContactId: Long = 0
        var phoneNumber: String? = null
        var idMatcher: String? = null
        var name: String? = null
        var type: Int? = null
        var image: String? = null
        var normalizedNumber: String? = null
        var nationalNumber: String? = null
        var systemUri: String? = null
        var lookupKey: String? = null
        var premiumLookup = false
        var visibleContact = false
        var userDefined = false
        // Nullable only so that absence can be detected. A missing key ends in missingProperty
        // when the record is built.
        var lastUpdateTimestamp: Long? = null
        var premiumLookupId: String? = null
        // A cleared bit marks a parameter with a default value that was read from JSON
        var mask = -1

        // Read JSON object
        reader.beginObject()
        // selectName matches the next key against options in one step and returns -1 when no
        // listed key fits.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unmatched name and its whole value, nested content included, must
                    // be consumed. Otherwise the next hasNext or selectName would start in the
                    // middle of an entry.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Example: {"id": null} throws here. An absent "id" leaves 0 and keeps bit 0
                    // set.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    userDefinedId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    contactId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contactId", "contactId", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    rawContactId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawContactId", "rawContactId", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    phoneNumber = stringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    idMatcher = stringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    name = stringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    type = nullableIntAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    image = stringAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    normalizedNumber = stringAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }
                10 -> {
                    nationalNumber = stringAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }
                11 -> {
                    systemUri = stringAdapter.fromJson(reader)
                    mask = mask and 2048.inv()
                }
                12 -> {
                    lookupKey = stringAdapter.fromJson(reader)
                    mask = mask and 4096.inv()
                }
                13 -> {
                    premiumLookup = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("premiumLookup", "premiumLookup", reader)
                    mask = mask and 8192.inv()
                }
                14 -> {
                    visibleContact = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibleContact", "visibleContact", reader)
                    mask = mask and 16384.inv()
                }
                15 -> {
                    userDefined = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userDefined", "userDefined", reader)
                    mask = mask and 32768.inv()
                }
                16 -> {
                    // This branch clears no bit, so bit 16 (65536) stays set in every outcome. The
                    // fast-path constant below already counts on that.
                    lastUpdateTimestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdateTimestamp", "lastUpdateTimestamp", reader)
                }
                17 -> {
                    premiumLookupId = stringAdapter.fromJson(reader)
                    mask = mask and 131072.inv()
                }
            }
        }
        reader.endObject()

        // Every parameter with a default value was read, so the primary constructor can be called directly
        if (mask == -196608){
            // The named arguments map JSON keys to property names: id to rowId, name to
            // displayName, type to contactType and image to imageUri. A missing
            // lastUpdateTimestamp throws missingProperty before the object is built.
            return ContactRecord(
                contactId = contactId,
                displayName = name,
                rowId = id,
                imageUri = image,
                phoneNumber = phoneNumber,
                userDefined = userDefined,
                rawContactId = rawContactId,
                idMatcher = idMatcher,
                contactType = type,
                normalizedNumber =normalizedNumber,
                nationalNumber = nationalNumber,
                systemUri = systemUri,
                lookupKey = lookupKey,
                premiumLookup =premiumLookup,
                visibleContact =visibleContact,
                lastUpdateTimestamp = lastUpdateTimestamp ?: throw Util.missingProperty("lastUpdateTimestamp", "lastUpdateTimestamp", reader),
                userDefinedId =userDefinedId,
                premiumLookupId = premiumLookupId
            )
        }
        else {
            // Reflectively call the synthetic constructor that fills in defaults for missing params
            val constructor = this.constructorRef ?: ContactRecord::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                Long::class.javaObjectType,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                // The lookup above lists the 18 property types in options order, then the int mask
                // and the marker type. newInstance passes the mask and a null marker in those last
                // two slots. Storing the result means the lookup normally runs once per adapter
                // instance.
                this.constructorRef = it
            }

            // Call the constructor with the current values and mask
            return constructor.newInstance(
                id,
                userDefinedId,
                contactId,
                rawContactId,
                phoneNumber,
                idMatcher,
                name,
                type,
                image,
                normalizedNumber,
                nationalNumber,
                systemUri,
                lookupKey,
                premiumLookup,
                visibleContact,
                userDefined,
                lastUpdateTimestamp ?: throw Util.missingProperty("lastUpdateTimestamp", "lastUpdateTimestamp", reader),
                premiumLookupId,
                mask,
                null
            )
        }
    }

    /**
     * Writes all 18 keys in options order, renaming rowId, displayName, contactType and imageUri
     * to id, name, type and image.
     */
    override fun toJson(writer: JsonWriter, value: ContactRecord?) {
        if (value == null) {
            // A null record is refused here instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Write each property of ContactRecord in JSON
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.rowId)

        writer.name("userDefinedId")
        nullableLongAdapter.toJson(writer, value.userDefinedId)

        writer.name("contactId")
        longAdapter.toJson(writer, value.contactId)

        writer.name("rawContactId")
        longAdapter.toJson(writer, value.rawContactId)

        writer.name("phoneNumber")
        // Whether a null property still writes its key depends on the JsonWriter's serializeNulls
        // setting.
        stringAdapter.toJson(writer, value.phoneNumber)

        writer.name("idMatcher")
        stringAdapter.toJson(writer, value.idMatcher)

        writer.name("name")
        stringAdapter.toJson(writer, value.displayName)

        writer.name("type")
        nullableIntAdapter.toJson(writer, value.contactType)

        writer.name("image")
        stringAdapter.toJson(writer, value.imageUri)

        writer.name("normalizedNumber")
        stringAdapter.toJson(writer, value.normalizedNumber)

        writer.name("nationalNumber")
        stringAdapter.toJson(writer, value.nationalNumber)

        writer.name("systemUri")
        stringAdapter.toJson(writer, value.systemUri)

        writer.name("lookupKey")
        stringAdapter.toJson(writer, value.lookupKey)

        writer.name("premiumLookup")
        booleanAdapter.toJson(writer, value.premiumLookup)

        writer.name("visibleContact")
        booleanAdapter.toJson(writer, value.visibleContact)

        writer.name("userDefined")
        booleanAdapter.toJson(writer, value.userDefined)

        writer.name("lastUpdateTimestamp")
        // The non-null Long adapter is used here, matching how fromJson reads this key.
        longAdapter.toJson(writer, value.lastUpdateTimestamp)

        writer.name("premiumLookupId")
        stringAdapter.toJson(writer, value.premiumLookupId)

        writer.endObject()
    }

    /**
     * Null until the first fromJson call that needs the reflective path. It is volatile so a value
     * stored by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<ContactRecord>? = null

    /**
     * Capacity 35 is the exact length of the fixed text.
     */
    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(ContactRecord)") }
}
