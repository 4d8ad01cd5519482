/*
 * Converts ContactGrouped to and from a JSON object by hand, using one Moshi adapter per value
 * type and a single name table that maps each JSON key to an index. fromJson reads the object's
 * keys in any order and keeps each decoded value in a local variable. It builds the ContactGrouped
 * only after the whole object has been consumed, so missing required keys are reported at the end.
 * toJson writes the same fifteen keys in a fixed order, so fromJson can read its output back. The
 * adapters are created once in the constructor from the given Moshi and reused on every call.
 */
package com.privatia.shield.core.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.contact.filter.ServerContactUidToContactId

class ContactGroupedJsonAdapter(moshi: Moshi) : JsonAdapter<ContactGrouped>() {
    /**
     * selectName returns a key's position in this list, so this order must match the numbered
     * branches in fromJson; inserting a name in the middle shifts every later branch. For example,
     * "city" sits at index 6, which the branch numbered 6 reads into city.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "contactId",
        "aggregateName",
        "firstName",
        "lastName",
        "premiumLookupKey",
        "lookupKey",
        "city",
        "cityId",
        "streetAddress",
        "zip",
        "contactRecord",
        "emailRecord",
        "detailRecord",
        "lookupRecords",
        "serverContactRelation"
    )

    /**
     * fromJson treats a null result from this adapter as an error, because contactId must end up
     * as a non-null Long.
     */
    val contactIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "contactId")
    /**
     * All nine nullable text fields share this adapter, for both reading and writing, and its
     * results are stored without a null check.
     */
    val aggregateNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "aggregateName")
    /**
     * This adapter is also used for lookupRecords, which has the same List<ContactRecord> type.
     */
    val contactRecordsAdapter: JsonAdapter<List<ContactRecord>> = moshi.adapter(Types.newParameterizedType(List::class.java, ContactRecord::class.java), emptySet(), "contactRecord")
    val emailRecordsAdapter: JsonAdapter<List<ContactEmailRecord>> = moshi.adapter(Types.newParameterizedType(List::class.java, ContactEmailRecord::class.java), emptySet(), "emailRecord")
    /**
     * A missing detailRecord key simply leaves the value null, because no missingProperty check
     * follows for it.
     */
    val detailRecordAdapter: JsonAdapter<ContactDetailRecord?> = moshi.adapter(ContactDetailRecord::class.java, emptySet(), "detailRecord")
    val serverContactRelationAdapter: JsonAdapter<ServerContactUidToContactId?> = moshi.adapter(ServerContactUidToContactId::class.java, emptySet(), "serverContactRelation")

    /**
     * Every local starts as null, so after the loop null means the key was never seen. If a key
     * appears twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): ContactGrouped {
        var contactId: Long? = null
        var aggregateName: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var premiumLookupKey: String? = null
        var lookupKey: String? = null
        var city: String? = null
        var cityId: String? = null
        var streetAddress: String? = null
        var zip: String? = null
        var contactRecords: List<ContactRecord>? = null
        var emailRecords: List<ContactEmailRecord>? = null
        var detailRecord: ContactDetailRecord? = null
        var lookupRecords: List<ContactRecord>? = null
        var serverContactRelation: ServerContactUidToContactId? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for contactId fails here at once with unexpectedNull. A key that
                    // is absent is caught after the loop by missingProperty.
                    contactId = contactIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contactId", "contactId", reader)
                }
                1 -> aggregateName = aggregateNameAdapter.fromJson(reader)
                2 -> firstName = aggregateNameAdapter.fromJson(reader)
                3 -> lastName = aggregateNameAdapter.fromJson(reader)
                4 -> premiumLookupKey = aggregateNameAdapter.fromJson(reader)
                5 -> lookupKey = aggregateNameAdapter.fromJson(reader)
                6 -> city = aggregateNameAdapter.fromJson(reader)
                7 -> cityId = aggregateNameAdapter.fromJson(reader)
                8 -> streetAddress = aggregateNameAdapter.fromJson(reader)
                9 -> zip = aggregateNameAdapter.fromJson(reader)
                10 -> {
                    // The three list fields reject a JSON null, but an empty array [] is accepted
                    // and gives an empty list.
                    contactRecords = contactRecordsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contactRecord", "contactRecord", reader)
                }
                11 -> {
                    emailRecords = emailRecordsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emailRecord", "emailRecord", reader)
                }
                12 -> detailRecord = detailRecordAdapter.fromJson(reader)
                13 -> {
                    lookupRecords = contactRecordsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lookupRecords", "lookupRecords", reader)
                }
                14 -> serverContactRelation = serverContactRelationAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name must be skipped
                    // before its value; without both skips the next selectName would land on the
                    // wrong token.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // These checks run only after endObject. For an input of {}, the first error names
        // contactId, even though the three lists are missing too.
        val resolvedId = contactId ?: throw Util.missingProperty("contactId", "contactId", reader)
        val resolvedContactRecords = contactRecords ?: throw Util.missingProperty("contactRecord", "contactRecord", reader)
        val resolvedEmailRecords = emailRecords ?: throw Util.missingProperty("emailRecord", "emailRecord", reader)
        val resolvedLookupRecords = lookupRecords ?: throw Util.missingProperty("lookupRecords", "lookupRecords", reader)

        // detailRecord and serverContactRelation stay null when their keys are absent, and so do
        // the text fields.
        return ContactGrouped(
            contactId = resolvedId,
            aggregateName = aggregateName,
            firstName = firstName,
            lastName = lastName,
            premiumLookupKey = premiumLookupKey,
            lookupKey = lookupKey,
            city = city,
            cityId = cityId,
            streetAddress = streetAddress,
            zip = zip,
            contactRecord = resolvedContactRecords,
            emailRecord = resolvedEmailRecords,
            detailRecord = detailRecord,
            lookupRecords = resolvedLookupRecords,
            serverContactRelation = serverContactRelation
        )
    }

    override fun toJson(writer: JsonWriter, value: ContactGrouped?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every key is written, even when its value is null; whether a name/null pair appears in
        // the output depends on the writer's serializeNulls setting.
        writer.name("contactId")
        contactIdAdapter.toJson(writer, value.contactId)
        writer.name("aggregateName")
        aggregateNameAdapter.toJson(writer, value.aggregateName)
        writer.name("firstName")
        aggregateNameAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        aggregateNameAdapter.toJson(writer, value.lastName)
        writer.name("premiumLookupKey")
        aggregateNameAdapter.toJson(writer, value.premiumLookupKey)
        writer.name("lookupKey")
        aggregateNameAdapter.toJson(writer, value.lookupKey)
        writer.name("city")
        aggregateNameAdapter.toJson(writer, value.city)
        writer.name("cityId")
        aggregateNameAdapter.toJson(writer, value.cityId)
        writer.name("streetAddress")
        aggregateNameAdapter.toJson(writer, value.streetAddress)
        writer.name("zip")
        aggregateNameAdapter.toJson(writer, value.zip)
        writer.name("contactRecord")
        contactRecordsAdapter.toJson(writer, value.contactRecord)
        writer.name("emailRecord")
        emailRecordsAdapter.toJson(writer, value.emailRecord)
        writer.name("detailRecord")
        detailRecordAdapter.toJson(writer, value.detailRecord)
        writer.name("lookupRecords")
        // lookupRecords is written with the same list adapter that fromJson uses to read it, so
        // the two stay symmetric.
        contactRecordsAdapter.toJson(writer, value.lookupRecords)
        writer.name("serverContactRelation")
        serverContactRelationAdapter.toJson(writer, value.serverContactRelation)
        writer.endObject()
    }

    /**
     * The capacity of 36 equals the length of the fixed text, so the builder never has to grow.
     */
    override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(ContactGrouped)") }
}
