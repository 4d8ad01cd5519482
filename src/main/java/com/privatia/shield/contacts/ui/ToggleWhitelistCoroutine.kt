/*
 * Builds a suspend block that toggles the whitelist state of the contact held by
 * ContactDetailViewModel, and does nothing until it is launched in a scope. The flip rule is
 * always the same: WHITELISTED becomes NOT_SET, and any other state becomes WHITELISTED.
 * Base-premium contacts, or a pending filter record, get a new blocking-state record from the
 * first phone number, or else the first email, and the new id is posted. All other cases run on
 * the IO dispatcher. Saved contacts are toggled by id. Unsaved email contacts either raise a
 * SendEmailEvent, toggle an existing contact id, or create a new record. Each case that makes a
 * change enqueues or reports the result.
 */
package com.privatia.shield.contacts.ui

import com.privatia.shield.core.domain.model.EmailPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.data.model.BlockingState.NOT_SET
import stml.shield.stmlsmscommon.data.model.BlockingState.WHITELISTED

fun ContactDetailViewModel.toggleWhitelistCoroutine(): suspend CoroutineScope.() -> Unit = {
    if (contactLiveData.value?.isBasePremiumContact == true || isFilterRecordPending()) {
        contactLiveData.value?.let { contact ->
            val phoneInfo = contact.phoneNumbers.keys.firstOrNull()
            // For example, NOT_SET becomes WHITELISTED, and WHITELISTED becomes NOT_SET.
            val blockingState = contact.blockingState.let { blockingState ->
                if (blockingState == WHITELISTED) NOT_SET else WHITELISTED
            }
            // A phone number takes precedence over an email. With neither, nothing is stored and
            // no id is posted.
            if (phoneInfo != null) {
                val phoneId = addBlockingStateContact.addBlockingState(
                    phoneNumber = phoneInfo,
                    type = contact.type,
                    origin = contact.origin,
                    blocked = true,
                    blockingState = blockingState,
                    firstName = contact.firstName,
                    lastName = contact.lastName
                )
                // A null displayName or additionalInfo is sent as an empty string. An email
                // payload is attached only when serverUid is non-null.
                addBlockingStateContactInfo.reportContactInfo(
                    phoneId,
                    phoneInfo,
                    contact.displayName ?: "",
                    contact.additionalInfo ?: "",
                    null,
                    null,
                    serverUid?.let { EmailPayload(it) }
                )
                // postValue updates contactIdLiveData asynchronously, so its value is not yet the
                // new id right after this call.
                contactIdLiveData.postValue(phoneId)
            } else {
                // The email key is passed in the phoneNumber argument.
                contact.emails.keys.firstOrNull()?.let { emailId ->
                    val contactId = addBlockingStateContact.addBlockingStateWithDefaults(
                        type = contact.type,
                        origin = contact.origin,
                        blocked = true,
                        state = blockingState,
                        phoneNumber = emailId,
                        firstName = contact.firstName,
                        lastName = contact.lastName
                    )
                    addBlockingStateContactInfo.reportEmailPayload(
                        contactId,
                        contact.displayName ?: "",
                        contact.additionalInfo ?: "",
                        serverUid?.let { EmailPayload(it) })
                    contactIdLiveData.postValue(contactId)
                }
            }
        }
    } else {
        withContext(dispatchersProvider.io()) {
            if (!isUnsavedContact()) {
                // This requires contactIdLiveData to hold an id for a saved contact; a null value
                // makes !! throw.
                val id = contactIdLiveData.value!!
                // isAdd is true for any state other than WHITELISTED, including a null contact.
                val isAdd = contactLiveData.value?.blockingState != WHITELISTED
                toggleWhiteListIfExists.toggleWhiteListById(id, isAdd)
                // A contact with no phone number is reported with an empty string.
                sendBWlistReport.enqueueReport(
                    contactIdLiveData.value!!,
                    contactLiveData.value?.phoneNumbers?.keys?.firstOrNull() ?: "",
                    false,
                    null,
                    buildEmailPayload()
                )
            } else {
                // Creation is requested only when adding to the whitelist and there is no positive
                // stored contactId. A null contactId counts as 0, so a contactId of 0 or null both
                // lead to the event.
                if (contactLiveData.value?.blockingState != WHITELISTED &&
                    (emailInfo?.contactId ?: 0L) <= 0L
                ) {
                    // The email is not stored as a contact yet, so ask for it to be created first
                    val displayName = if (emailInfo?.firstName == null && emailInfo?.lastName == null) {
                        emailInfo!!.displayName
                    } else {
                        emailInfo!!.firstName
                    }
                    // Both email and emailInfo must be non-null here, or !! throws.
                    events.postValue(
                        ContactDetailViewModel.UiEvent.SendEmailEvent(
                            email!!,
                            EmailPayload(emailInfo!!.serverUid),
                            "whitelist_feature",
                            displayName,
                            emailInfo!!.lastName
                        )
                    )
                    // This returns from the withContext block only, skipping every toggle below.
                    return@withContext
                }
                val contactId = emailInfo?.contactId
                // A contactId that is still at or below 0 can reach this point only when the state
                // is WHITELISTED, meaning it is being removed.
                if (contactId != null) {
                    val isAdd = contactLiveData.value?.blockingState != WHITELISTED

                    toggleWhiteListIfExists.toggleWhiteListForContact(
                        contactId,
                        isAdd,
                        email!!
                    )

                    // The flipped state is written into a copy of emailInfo so that it matches the
                    // toggle. contactLiveData itself is left unchanged.
                    val comp = emailInfo?.copy(
                        blockingState = contactLiveData.value?.blockingState.let { blkState ->
                            if (blkState == WHITELISTED) NOT_SET else WHITELISTED
                        }
                    )
                    if (comp != null) {
                        emailInfo = comp
                    }

                    // If contactIdLiveData is empty, the email contact's id is reported instead.
                    sendBWlistReport.enqueueReport(
                        contactIdLiveData.value ?: contactId,
                        contactLiveData.value?.phoneNumbers?.keys?.firstOrNull() ?: "",
                        false,
                        null,
                        buildEmailPayload()
                    )

                    // Posting the unchanged id notifies contactIdLiveData observers again.
                    contactIdLiveData.value?.let { id ->
                        contactIdLiveData.postValue(id)
                    }
                } else {
                    // This is reached when emailInfo or its contactId is null.
                    contactLiveData.value?.let { contact ->

                        val blockingState = contact.blockingState.let { blkState ->
                            if (blkState == WHITELISTED) NOT_SET else WHITELISTED
                        }
                        // The email address is stored through the phoneNumber argument.
                        val newContactId = addBlockingStateContact.addBlockingStateWithDefaults(
                            type = contact.type,
                            origin = contact.origin,
                            blocked = true,
                            state = blockingState,
                            phoneNumber = email!!,
                            firstName = contact.firstName,
                            lastName = contact.lastName
                        )
                        addBlockingStateContactInfo.reportEmailPayload(
                            newContactId,
                            contact.displayName ?: "",
                            contact.additionalInfo ?: "",
                            serverUid?.let { EmailPayload(it) }
                        )
                        // The email state this branch read is cleared before the new contact id is
                        // posted.
                        emailInfo = null
                        email = null
                        contactIdLiveData.postValue(newContactId)
                    }
                }
            }
        }
    }
}
