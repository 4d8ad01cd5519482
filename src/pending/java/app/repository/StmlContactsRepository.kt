package app.repository

import android.content.ContentProviderOperation
import android.content.Context
import android.provider.ContactsContract
import app.contact.filter.ContactRecordWithAggregateContact
import com.privatia.shield.core.data.database.model.ContactDetailRecord
import com.privatia.shield.core.data.database.model.ContactEmailRecord
import com.privatia.shield.core.data.database.model.ContactRecord
import com.privatia.shield.core.service.UpdateRemoteContactsWork
import contact.model.ContactSaveModel
import logging.Logger
import stml.shield.stmlsmscommon.data.model.BlockingState

class StmlContactsRepository(
    private val context: Context,
    private val contactUpdateDelegate: ContactUpdateDelegate,
    private val contactEmailUpdateDelegate: ContactEmailUpdateDelegate
) {
    /**
     * Copies g's contact detail onto insertContact's id, then drops g's old aggregate rows. The
     * copy must happen before the deletes, because the deletes remove the rows it is read from.
     * The seventh detail field is always written as false.
     */
    private suspend fun insertContactSuspend(insertContact: ContactRecord, g: ContactRecordWithAggregateContact) {
        val insertContactDetail = ContactDetailRecord(
            insertContact.contactId,
            g.contactDetail.origin,
            g.contactDetail.type,
            g.contactDetail.severity,
            g.contactDetail.additionalInfo,
            g.contactDetail.isPremiumLookup,
            false,
            g.contactDetail.blockingState
        )

        val rowId = contactsDao.insertContactDetailAndGetId(insertContactDetail)
        // -1 means no new detail row was inserted, so only the blocking state is carried over
        if(g.contactDetail.blockingState != BlockingState.NOT_SET && rowId == -1L ){
            contactsDao.setContactBlockingState(contactId = insertContact.contactId,  blockingState = g.contactDetail.blockingState)
        }
        // The cleanup keys on g.contactRecord.contactId, not the new id, so it runs only when the
        // old contact still has aggregate rows.
        val countAggregate = contactsDao.getAggregateCount(g.contactRecord.contactId)
        if (countAggregate > 0) {
            contactsDao.deleteContactDetailsById(g.contactRecord.contactId)
            contactAggregateDao.deleteAggregateById(g.contactRecord.contactId)
            contactAggregateDao.deleteContactById(g.contactRecord.contactId)
        }

    }
    /**
     * Local tables are written while the batch is being built. If applyBatch throws, those local
     * changes stay and nothing after it runs.
     */
    private suspend fun saveContactToSystemContactsAndLocalDb(s: ContactSaveModel){
        // A contactId of zero or less counts as a new contact. It gets no system display-name ops,
        // and the raw id stays null, so "0" is used below.
        val updateContactId = if(s.contactId > 0 ) s.contactId.toString() else null
        val rawContactId = updateContactId?.getRawContactId()
        val ops = arrayListOf<ContentProviderOperation>()

        Logger.info("Updating display name: ${s.displayName}")
        if(updateContactId != null){
            val displayNameBuilder = systemContactsRepository.buildContactOps(s.contactId, s.firstName, s.lastName)
            ops.addAll(displayNameBuilder)
        }
        contactsDao.updateContactName(s.contactId,s.displayName);
        contactEmailDao.updateDisplayName(s.contactId,s.displayName);
        contactAggregateDao.updateContactDetails(s.contactId,s.displayName, s.firstName, s.lastName)

        for(numberEntry in s.phoneNumbersToUpdate){
            for(contactRecord in numberEntry.value){
                Logger.info("Updating phone in contacts: ${numberEntry}" )
                // Entries to update must carry an id. A null id throws here before any op or local
                // update is made for that entry.
                val id = contactRecord.id!!.toLong()
                ops.add(buildNumberUpdateOpById(id, numberEntry.key))
                contactsDao.updateContactDetails(contactRecord.id!!.toLong(), contactRecord.userDefinedId , numberEntry.key, numberEntry.key.normalizeToE164())
            }
        }

        for(numberEntry in s.phoneNumbersToInsert){
            if(numberEntry.key.isNotEmpty()){
                Logger.info("Inserting phone to contacts: ${numberEntry.key}" )
                ops.add(buildNumberUpdateOp(numberEntry.key, rawContactId ?: "0"))
                val contactE164Number = numberEntry.key.normalizeToE164()
                val nationalNumber = numberEntry.key.normalizeToE164()?.formatNumber()

                val insertContactRecord = ContactRecord(0, null, s.contactId,0, numberEntry.key, null,
                s.displayName, 2, null, contactE164Number, nationalNumber, null, null, false, false, false, -1L)
                val c = listOf(insertContactRecord)
                insertContacts(c, listOf())
            }
        }

        for(emailEntry in s.phoneNumbersToRemove){
            if(emailEntry.key.isNotEmpty()){
                for( memberEntry in emailEntry.value){
                    Logger.info("Remove from contacts: ${emailEntry.key}, ${memberEntry}" )
                    // A system delete op is added only when an id exists, but the local update
                    // below still runs with a possibly null id.
                    memberEntry.id?.let {
                        val rawId = it.toLong()
                        ops.add(systemContactsRepository.buildDeleteOp(rawId))
                    }

                   contactsDao.updateContactEmailRecord(memberEntry.id, memberEntry.userDefinedId)

                }
            }
        }


        s.emailsToInsert
            .asSequence()
            .map {
                it.key
            }.filter {
                it.isNotEmpty()
            }.forEach {
                // The system email op is added only for an existing contact. The local email row
                // is always inserted.
                if(updateContactId != null){
                    ops.add(buildEmailUpdateOp(it,  rawContactId ?: "0" ))
                }
                contactEmailDao.insertEmail(
                    ContactEmailRecord(
                        contactId = s.contactId,
                        email = it
                    )
                )
            }


        for(emailEntry in s.emailsToUpdate){
            for( memberEntry in emailEntry.value){
                Logger.info("Updating phone in contacts: ${emailEntry}" )
                val id = memberEntry.id!!.toLong()
                ops.add(buildEmailUpdateOpById(id,  emailEntry.key))
                contactEmailDao.updateEmail(
                    memberEntry.id,
                    memberEntry.userDefinedId,
                    emailEntry.key
                )


            }
        }

        for(emailEntry in s.emailsToRemove){
            if(emailEntry.key.isNotEmpty()){
                for( memberEntry in emailEntry.value){
                    Logger.info("Remove from contacts: ${emailEntry.key}, ${memberEntry}" )
                    memberEntry.id?.let {
                        ops.add(buildDeleteRawContactOp(it))
                    }

                    contactEmailDao.deleteEmail(memberEntry.id, memberEntry.userDefinedId)

                }
            }
        }


        // All system-contact ops are applied as one ContactsContract batch.
        val result = context.contentResolver
            .applyBatch(ContactsContract.AUTHORITY, ops)

        // These steps run only if the batch succeeded. The remote update job is queued last, after
        // the local contact row is written.
        refreshContact(s.contactId)
        triggerContactsSync()

        contactsDao.insertContact(s.contactId, s.type, s.origin,s.additionalInfo, s.isPremium, s.isUserDefined)
        UpdateRemoteContactsWork.UpdateRemoteContactsWorkScheduler.enqueueWork(context, s.contactId)
        Logger.info("Contact save update: $result")
    }

}
