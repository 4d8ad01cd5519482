/*
 * Turns the contacts provider's rows into the app's records: phone rows become ContactRecord
 * entries with E.164 and national forms, email rows become ContactEmailRecord entries, contacts
 * become ContactAggregateRecord entries with given and family names, and the last query returns
 * bare contact ids. Each public "all" and "since" pair shares one private reader. A null timestamp
 * drops the selection, so every row comes back. A non-null timestamp keeps only rows whose contact
 * was updated strictly after it. A provider that returns a null cursor yields an empty result
 * rather than an error. Phone numbers are parsed against the owner number the caller passes in.
 */
package calllog

import android.content.ContentUris
import android.content.Context
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.Data
import app.contact.filter.ContactAggregateRecord
import app.domain.NameNormalizer
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.privatia.shield.core.data.database.model.ContactEmailRecord
import com.privatia.shield.core.data.database.model.ContactRecord
import contacts.ContactsRepository

/** Reads the phone's address book (ContactsContract) for the contacts sync. */
object CallLogReader {

    fun getContacts(context: Context, phoneNumber: ContactsRepository.PhoneNumber): List<ContactRecord> =
        readPhones(context, null, phoneNumber)

    fun getContactsSince(context: Context, since: Long, phoneNumber: ContactsRepository.PhoneNumber): List<ContactRecord> =
        readPhones(context, since, phoneNumber)

    /** The contacts (aggregates) changed since [since], or all of them for null. */
    fun getChangedRecords(context: Context, since: Long?): List<ContactAggregateRecord> {
        // Names come from every StructuredName row, whatever [since] is. If a contact has several
        // such rows, the last one read overwrites the others.
        val names = HashMap<Long, Pair<String?, String?>>()
        context.contentResolver.query(
            Data.CONTENT_URI, arrayOf(Data.CONTACT_ID, StructuredName.GIVEN_NAME, StructuredName.FAMILY_NAME),
            "${Data.MIMETYPE} = ?", arrayOf(StructuredName.CONTENT_ITEM_TYPE), null
        )?.use { c -> while (c.moveToNext()) names[c.getLong(0)] = c.getString(1) to c.getString(2) }
        val result = ArrayList<ContactAggregateRecord>()
        context.contentResolver.query(
            Contacts.CONTENT_URI,
            arrayOf(Contacts._ID, Contacts.PHOTO_URI, Contacts.PHOTO_THUMBNAIL_URI, Contacts.CONTACT_LAST_UPDATED_TIMESTAMP, Contacts.LOOKUP_KEY, Contacts.DISPLAY_NAME),
            since?.let { "${Contacts.CONTACT_LAST_UPDATED_TIMESTAMP} > ?" }, since?.let { arrayOf(it.toString()) }, null
        )?.use { c ->
            while (c.moveToNext()) {
                val id = c.getLong(0)
                // A contact with no StructuredName row gets null first and last names.
                val (first, last) = names[id] ?: (null to null)
                // Columns are read by index in projection order, so change the projection and
                // these indices together.
                result.add(ContactAggregateRecord(id, c.getString(1), c.getString(2), c.getLong(3), c.getString(4), c.getString(5),
                    first, last, null, NameNormalizer.normalizeName(c.getString(5)), null, null, null, null))
            }
        }
        return result
    }

    fun getAllEmails(context: Context): List<ContactEmailRecord> = readEmails(context, null)

    fun getEmailsSince(context: Context, since: Long): List<ContactEmailRecord> = readEmails(context, since)

    /**
     * Unlike the since variants, this returns every contact id, unchanged ones included.
     */
    fun getAllContactIds(context: Context): Set<Long> {
        val ids = HashSet<Long>()
        context.contentResolver.query(Contacts.CONTENT_URI, arrayOf(Contacts._ID), null, null, null)
            ?.use { c -> while (c.moveToNext()) ids.add(c.getLong(0)) }
        return ids
    }

    private fun readPhones(context: Context, since: Long?, owner: ContactsRepository.PhoneNumber): List<ContactRecord> {
        val result = ArrayList<ContactRecord>()
        context.contentResolver.query(
            Phone.CONTENT_URI,
            arrayOf(Phone._ID, Phone.CONTACT_ID, Phone.RAW_CONTACT_ID, Phone.NUMBER, Phone.DISPLAY_NAME, Phone.TYPE,
                Phone.PHOTO_THUMBNAIL_URI, Phone.LOOKUP_KEY, Phone.CONTACT_LAST_UPDATED_TIMESTAMP),
            since?.let { "${Phone.CONTACT_LAST_UPDATED_TIMESTAMP} > ?" }, since?.let { arrayOf(it.toString()) }, null
        )?.use { c ->
            while (c.moveToNext()) {
                // A row with a null number is skipped and produces no record.
                val number = c.getString(3) ?: continue
                // Parsing can fail and return null. The row is still kept, with null
                // normalizedNumber and nationalNumber.
                val parsed = parse(number, owner)
                val util = PhoneNumberUtil.getInstance()
                val contactId = c.getLong(1)
                result.add(ContactRecord(
                    rowId = c.getLong(0), contactId = contactId, rawContactId = c.getLong(2), phoneNumber = number,
                    displayName = c.getString(4), contactType = c.getInt(5), imageUri = c.getString(6),
                    normalizedNumber = parsed?.let { util.format(it, PhoneNumberUtil.PhoneNumberFormat.E164) },
                    nationalNumber = parsed?.nationalNumber?.toString(),
                    systemUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId).toString(),
                    lookupKey = c.getString(7), lastUpdateTimestamp = c.getLong(8),
                ))
            }
        }
        return result
    }

    /** A number is read in the owner's region; a local number without its area code gets the owner's. */
    private fun parse(number: String, owner: ContactsRepository.PhoneNumber) = try {
        val util = PhoneNumberUtil.getInstance()
        // The region becomes the default for numbers written without a leading "+". An unknown
        // country code gives "ZZ", so such numbers then fail to parse.
        val region = util.getRegionCodeForCountryCode(owner.countryCode)
        val parsed = util.parse(number, region)
        // The area code is tried only when all of these hold: the first parse is invalid, the
        // owner has an area code, and the number isn't international. The prefixed form replaces
        // the first parse only if it is valid; otherwise the invalid first parse is returned as
        // is.
        if (!util.isValidNumber(parsed) && owner.areaCode != null && !number.startsWith("+")) {
            util.parse(owner.areaCode + number, region).takeIf { util.isValidNumber(it) } ?: parsed
        } else parsed
    } catch (e: Exception) {
        // Any parse failure, such as text with no digits or the "ZZ" region case, ends here as
        // null.
        null
    }

    private fun readEmails(context: Context, since: Long?): List<ContactEmailRecord> {
        val result = ArrayList<ContactEmailRecord>()
        context.contentResolver.query(
            Email.CONTENT_URI, arrayOf(Email._ID, Email.CONTACT_ID, Email.ADDRESS),
            since?.let { "${Email.CONTACT_LAST_UPDATED_TIMESTAMP} > ?" }, since?.let { arrayOf(it.toString()) }, null
        )?.use { c ->
            while (c.moveToNext()) {
                // A row with a null address is skipped. The record's id is the data row id as a
                // string.
                val email = c.getString(2) ?: continue
                result.add(ContactEmailRecord(id = c.getString(0), contactId = c.getLong(1), email = email))
            }
        }
        return result
    }
}
