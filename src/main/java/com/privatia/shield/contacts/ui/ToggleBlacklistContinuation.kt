/*
 * Flips a contact's blacklist state from the contact detail view model and records or reports the
 * change, choosing one of three paths. For a base-premium contact, or while a filter record is
 * pending, it writes a new blocking entry keyed by the contact's first phone number, or else its
 * first email, reports the contact details and posts the returned id. For an unsaved contact it
 * either posts a send-email UI event or writes an email-keyed entry and clears the stored email
 * fields. Otherwise it toggles the existing entry on the IO dispatcher and then enqueues a report.
 */
package com.privatia.shield.contacts.ui

import com.privatia.shield.core.domain.model.EmailPayload
import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.data.model.BlockingState

class ToggleBlacklistContinuation internal constructor(private val viewModel: ContactDetailViewModel) {
    suspend operator fun invoke() {
        val contact = viewModel.contactLiveData.value
        // A null contact makes the premium test false, so only a pending filter record can enter
        // this branch then.
        if (contact?.isBasePremiumContact == true || viewModel.isFilterRecordPending()) {
            // If a record is pending but no contact is loaded, the method returns without doing
            // anything.
            val contactDetails = viewModel.contactLiveData.value ?: return
            // Only the first key of the phone map is used, so for several numbers the map's
            // iteration order decides which one is stored.
            val phone = contactDetails.phoneNumbers.keys.firstOrNull()
            if (phone != null) {
                // Two-way flip: BLACKLISTED becomes NOT_SET, and any other state becomes
                // BLACKLISTED; the blocked argument below is true in both directions.
                val blockingState = when (contactDetails.blockingState) {
                    BlockingState.BLACKLISTED -> {
                        BlockingState.NOT_SET
                    }

                    else -> {
                        BlockingState.BLACKLISTED
                    }
                }
                val contactId = viewModel.addBlockingStateContact.addBlockingState(
                    phoneNumber = phone,
                    type = contactDetails.type,
                    origin = contactDetails.origin,
                    blocked = true,
                    blockingState = blockingState,
                    firstName = contactDetails.firstName,
                    lastName = contactDetails.lastName,
                )
                // Missing names are reported as empty strings rather than null.
                val contactName = contactDetails.displayName ?: ""
                val accountName = contactDetails.additionalInfo ?: ""
                viewModel.addBlockingStateContactInfo.reportContactInfo(
                    contactId,
                    phone,
                    contactName,
                    accountName,
                    null,
                    null,
                    emailPayload = viewModel.serverUid?.let { EmailPayload(it) }
                )
                // postValue may be called off the main thread; observers receive the new id later
                // on the main thread.
                viewModel.contactIdLiveData.postValue(contactId)
            } else {
                // With no phone number the first email is used instead; with neither, nothing is
                // written or posted.
                val email = contactDetails.emails.keys.firstOrNull()
                if (email != null) {
                    val blockingState = when (contactDetails.blockingState) {
                        BlockingState.BLACKLISTED -> {
                            BlockingState.NOT_SET
                        }

                        else -> {
                            BlockingState.BLACKLISTED
                        }
                    }
                    val contactId = viewModel.addBlockingStateContact.addBlockingStateWithDefaults(
                        contactDetails.type,
                        contactDetails.origin,
                        blocked = true,
                        blockingState,
                        email,
                        firstName = contactDetails.firstName,
                        lastName = contactDetails.lastName,
                    )

                    val accountName = contactDetails.additionalInfo ?: ""
                    val contactName = contactDetails.displayName ?: ""
                    viewModel.addBlockingStateContactInfo.reportEmailPayload(
                        contactId,
                        contactName,
                        accountName,
                        emailPayload = viewModel.serverUid?.let { EmailPayload(it) }
                    )
                    viewModel.contactIdLiveData.postValue(contactId)
                }
            }
        } else if (viewModel.isUnsavedContact()) {
            // Asks the UI to send an email only when the contact is not blacklisted and emailInfo
            // has no positive contact id; a null emailInfo or id counts as 0, which passes the
            // test.
            if (viewModel.contactLiveData.value?.blockingState != BlockingState.BLACKLISTED && (viewModel.emailInfo?.contactId
                    ?: 0L) <= 0L
            ) {
                // When emailInfo has neither a first nor a last name, its display name is sent as
                // the first name.
                val firstName =
                    if (viewModel.emailInfo?.firstName == null && viewModel.emailInfo?.lastName == null) {
                        viewModel.emailInfo!!.displayName
                    } else viewModel.emailInfo!!.firstName
                val email = viewModel.email!!
                val emailPayload = EmailPayload(serverUid = viewModel.emailInfo!!.serverUid)
                viewModel.events.postValue(
                    ContactDetailViewModel.UiEvent.SendEmailEvent(
                        email,
                        emailPayload,
                        "block_feature",
                        firstName,
                        viewModel.emailInfo!!.lastName
                    )
                )
            } else {
                // Reached when the contact is already blacklisted or emailInfo already has a
                // stored contact id, so the entry is written directly.
                val contact = viewModel.contactLiveData.value ?: return
                val blockingState = when (contact.blockingState) {
                    BlockingState.BLACKLISTED -> {
                        BlockingState.NOT_SET
                    }

                    else -> {
                        BlockingState.BLACKLISTED
                    }
                }

                val email = viewModel.email!!
                val contactId = viewModel.addBlockingStateContact.addBlockingStateWithDefaults(
                    contact.type,
                    contact.origin,
                    blocked = true,
                    blockingState,
                    email,
                    firstName = contact.firstName,
                    lastName = contact.lastName,
                )
                val contactName = contact.displayName ?: ""
                val accountName = contact.additionalInfo ?: ""
                viewModel.addBlockingStateContactInfo.reportEmailPayload(
                    contactId,
                    contactName,
                    accountName,
                    emailPayload = viewModel.serverUid?.let { EmailPayload(it) }
                )
                // Forget any email info we might have
                viewModel.emailInfo = null
                // Cleared after the report, so a later toggle no longer sees this email.
                viewModel.email = null
                viewModel.contactIdLiveData.postValue(contactId)
            }
        } else {
            // withContext suspends until the update finishes, so the report below is built after
            // the toggle has been applied.
            withContext(viewModel.dispatchersProvider.io()) {
                ToggleBlacklistUpdate(viewModel)()
            }

            // Assumes a contact id has already been posted for this screen.
            val blockId = viewModel.contactIdLiveData.value!!
            val wl = viewModel.contactLiveData.value
            // Uses an empty number when no contact is loaded or it has no phone numbers.
            val number = wl?.phoneNumbers?.keys?.firstOrNull() ?: ""
            viewModel.sendBWlistReport.enqueueReport(
                blockId,
                number,
                false,
                null,
                viewModel.buildEmailPayload()
            )
        }
    }

    /**
     * Toggles the block for the posted contact id; the flag is true unless the contact is
     * currently BLACKLISTED, so a NOT_SET contact passes true and a blacklisted one passes false.
     */
    internal class ToggleBlacklistUpdate(private val viewModel: ContactDetailViewModel) {
        suspend operator fun invoke() {
            viewModel.toggleBlockIfExists.toggleBlockByNumber(
                viewModel.contactIdLiveData.value!!,
                viewModel.contactLiveData.value?.blockingState != BlockingState.BLACKLISTED
            )
        }
    }
}
