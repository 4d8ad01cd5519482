/*
 * Saves edits to a user-defined contact inside one runInTransaction block. It renames the contact,
 * then applies phone updates, inserts and removals, then email inserts, updates and deletions.
 * Finally it writes the contact row and marks the contact saved. Each change collection maps a
 * phone number or email key to the existing records it affects.
 */
package app.repository

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.privatia.shield.core.data.database.model.ContactEmailRecord
import com.privatia.shield.core.data.database.model.ContactRecord
import contact.model.ContactSaveModel
import logging.AppLogger
import xyz.fenvaria.messenger.shared.util.PhoneNumberUtils

suspend fun StmlContactsRepository.saveUserDefinedContactOnly(
    contact: ContactSaveModel
) {
    runInTransaction {
        contactsDao.updateContactName(contact.contactId, contact.displayName)
        contact.phoneNumbersToUpdate.forEach { entry ->
            entry.value.forEach {
                AppLogger.info("Updating phone in contacts: $entry")
                // Every record already listed under this number gets the number as its key, plus
                // its normalizeToE164 form. A null id makes the !! throw, and the remaining work
                // inside the transaction stops.
                contactsDao.updateContactDetails(it.id!!.toLong(), it.userDefinedId, entry.key, entry.key.normalizeToE164())
            }
        }
        contact.phoneNumbersToInsert.forEach {
            // Empty keys are skipped, so a blank phone field inserts no record.
            if (it.key.isNotEmpty()) {
                AppLogger.info("Inserting phone to contacts: ${it.key}")
                val normalizedNumber = it.key.normalizeToE164()
                contactsDao.upsertContactRecords(
                    ContactRecord(
                        contactId = contact.contactId,
                        key = it.key,
                        contactName = contact.displayName,
                        type = 2,
                        numberDigits = normalizedNumber,
                        nationalNumberDigits = it.key.normalizeToE164()?.let { number ->
                            try {
                                // National digits come from parsing the normalized number with an
                                // empty default region, formatting it in NATIONAL style and
                                // stripping the formatting. Any parse failure yields null instead
                                // of aborting the save.
                                PhoneNumberUtil.getInstance().let { phoneUtil ->
                                    PhoneNumberUtils.clearFormatting(
                                        phoneUtil.format(
                                            phoneUtil.parse(number, ""),
                                            PhoneNumberUtil.PhoneNumberFormat.NATIONAL
                                        )
                                    )
                                }
                            } catch (ex: Exception) {
                                null
                            }
                        },
                        isHidden = false,
                        isUserDefined = true,
                        systemContactId = -1L
                    )
                )
            }
        }
        contact.phoneNumbersToRemove.forEach {
            if (it.key.isNotEmpty()) {
                it.value.forEach { record ->
                    AppLogger.info("Remove from contacts: ${it.key}, $record")
                    contactsDao.updateContactEmailRecord(
                        record.id, record.userDefinedId
                    )
                }
            }
        }
        // Only the email strings of the supplied records are used. Each non-empty one is inserted
        // as a new record tied to this contact's ID.
        contact.emailsToInsert
            .asSequence()
            .map(ContactEmailRecord::email)
            .filter(String::isNotEmpty)
            .forEach { email ->
                contactEmailDao.insertEmails(ContactEmailRecord(contactId = contact.contactId, email = email))
            }

        contact.emailsToUpdate.forEach { entry ->
            entry.value.forEach { email ->
                AppLogger.info("Updating phone in contacts: $entry")
                // Each existing email record is rewritten to the entry key. A null id throws here.
                contactEmailDao.updateEmailRecord(email.id!!, email.userDefinedId, entry.key)
            }
        }
        contact.emailsToRemove.forEach { entry ->
            if (entry.key.isNotEmpty()) {
                entry.value.forEach { email ->
                    AppLogger.info("Remove from contacts: ${entry.key}, $email")
                    // Deletes by id and userDefinedId, only for entries whose key is not empty.
                    contactEmailDao.deleteEmail(email.id, email.userDefinedId)
                }
            }
        }
        // The contact row is written after its phone and email records, using the type, origin,
        // additional info and flags from the save model.
        contactsDao.insertContact(
            id = contact.contactId,
            type = contact.type,
            origin = contact.origin,
            additionalInfo = contact.additionalInfo,
            isPremium = contact.isPremium,
            isUserDefined = contact.isUserDefined
        )
        markContactSaved(contact.contactId)
        AppLogger.info("Contact save/update for user defined contact completed")
    }
}
