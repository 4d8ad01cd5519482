/*
 * Backs a bottom sheet for editing a contact's profile: it reads its navigation arguments once
 * from the SavedStateHandle, publishes the contact as LiveData and writes edits back.
 * contactDetailSource either builds the contact from the arguments alone or maps a stored
 * contact's flow on the IO dispatcher, and the name and type LiveData fields are all derived from
 * it. save compares the form with the last value that source emitted, sends insert, update and
 * remove sets to the repository, and reports the result through events. Work runs in a private
 * Main scope that onCleared cancels.
 */
package com.privatia.shield.contacts.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap

import calllog.CallSeverity
import contactdetail.ContactDetailUI as ContactDetail
import contact.model.CompositeKey
import contact.model.ContactSaveModel
import contact.model.ContactSaveType
import app.contacts.edit.saveNewContact
import kotlinx.coroutines.launch
import app.contacts.ContactsObserver
import app.contacts.ContactsUpdateHandler

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

import stml.shield.stmlsmscommon.domain.usecases.FormatPhoneNumber
import timber.log.Timber
import kotlinx.coroutines.flow.flowOf

import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type
import stml.shield.stmlsmscommon.utils.DispatchersProvider

@HiltViewModel
class EditProfileBottomSheetViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    observeContact: ContactsObserver,
    val contactsUpdateHandler: ContactsUpdateHandler,
    private val dispatchersProvider: DispatchersProvider,
    private val formatPhoneNumber: FormatPhoneNumber,
) : ViewModel() {

    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and the handler only logs
     * uncaught errors, so a failing save posts no event at all.
     */
    private val scope =
        CoroutineScope(
            Dispatchers.Main + SupervisorJob() +
                CoroutineExceptionHandler { _, throwable ->
                    Timber.e(throwable)
                }
        )

    /**
     * Each argument field is parsed from the SavedStateHandle once, at construction, and does not
     * change afterwards.
     */
    val contactId: Long = EditProfileBottomSheetArgs.fromSavedStateHandle(savedStateHandle).contactId
    private val email: String? = EditProfileBottomSheetArgs.fromSavedStateHandle(savedStateHandle).email
    private val phoneNumber: String? = EditProfileBottomSheetArgs.fromSavedStateHandle(savedStateHandle).phoneNumber
    private val displayName: String? = EditProfileBottomSheetArgs.fromSavedStateHandle(savedStateHandle).displayName
    private val firstName: String? = EditProfileBottomSheetArgs.fromSavedStateHandle(savedStateHandle).firstName
    private val lastName: String? = EditProfileBottomSheetArgs.fromSavedStateHandle(savedStateHandle).lastName
    private val spamType: Type = EditProfileBottomSheetArgs.fromSavedStateHandle(savedStateHandle).spamType
    private val spamOrigin: Origin = EditProfileBottomSheetArgs.fromSavedStateHandle(savedStateHandle).spamOrigin
    private val isPremiumLookup: Boolean = EditProfileBottomSheetArgs.fromSavedStateHandle(savedStateHandle).isPremiumLookup

    // Contact id 0 is a contact that is not stored yet; its details come from the arguments only.
    val contactDetailSource = liveData {
        if (contactId == 0L) {
            emit(flowOf(buildContactDetail()))
        } else {
            // The contact flow is obtained on IO; the flowOn below moves the mapping of each
            // record onto IO as well, while LiveData delivery stays on Main.
            val contactFlow = withContext(dispatchersProvider.io()) {
                observeContact.observeContacts(scope, contactId)
            }
            emit(
                contactFlow
                    .map {
                        // A null record falls back to the detail built from the arguments, so the
                        // sheet still shows the number or email it was opened with.
                        if (it == null) {
                            buildContactDetail()
                        } else {
                            val formattedNumber = it.nameCandidates
                            Timber.d("Formatted numbers: $formattedNumber")

                            // Rows are grouped by number text, and a null number groups under "".
                            // Two rows holding "555" with rowIds 3 and 7 give "555" ->
                            // [CompositeKey("3", u3), CompositeKey("7", u7)]; save later compares
                            // these key lists.
                            val phoneNumbers = it.contactRecord.groupBy(
                                keySelector = { it.phoneNumber.orEmpty() },
                                valueTransform = { CompositeKey(it.rowId.toString(), it.userDefinedId) }
                            )

                            val emails = it.emailRecord.groupBy(
                                keySelector = { it.email },
                                valueTransform = { CompositeKey(it.id, it.userDefinedId) }
                            )

                            val aggregateInfo = it.getAggregateInfo()
                            val displayName = aggregateInfo.displayName
                            val firstName = aggregateInfo.firstName
                            val lastName = aggregateInfo.lastName
                            val imageUri = aggregateInfo.avatar
                            val blockingState = aggregateInfo.blockingState
                            val severity = aggregateInfo.severity
                            val callSeverity = CallSeverity.CallSeverityMapper.map(severity)
                            val spamType = aggregateInfo.type
                            val origin = aggregateInfo.origin
                            val spamInfo = it.detailRecord
                            val additionalInfo = spamInfo?.additionalInfo

                            val contactId = it.contactId
                            // A negative id marks a user-defined contact rather than a stored one.
                            val isNewContact = contactId < 0
                            // With no detail record, the contact is not treated as a premium
                            // lookup.
                            val isPremiumLookup = spamInfo?.isPremiumLookup ?: false

                            val contactInfo = ContactDetail(
                                contactId = contactId,
                                phoneNumbers = phoneNumbers,
                                emails = emails,
                                displayName = displayName,
                                firstName = firstName,
                                lastName = lastName,
                                avatar = imageUri,
                                blockingState = blockingState,
                                severity = callSeverity,
                                type = spamType,
                                origin = origin,
                                additionalInfo = additionalInfo,
                                normalizedNumbers = formattedNumber,
                                userDefined = isNewContact,
                                isPremium = isPremiumLookup,
                                topSpammer = aggregateInfo.topSpammer
                            )

                            Timber.d("Contact info: $contactInfo")

                            contactInfo
                        }
                    }
                    .flowOn(dispatchersProvider.io())
            )
        }
    }
    .switchMap { it.asLiveData() }

    /**
     * These fields emit only after contactDetailSource has emitted, and they re-emit on each new
     * contact value.
     */
    val isSurvey = contactDetailSource.map { it.type == Type.SURVEY }
    val isSales = contactDetailSource.map { it.type == Type.SALES }
    val isScam = contactDetailSource.map { it.type == Type.SCAM }
    val isOther = contactDetailSource.map {
        it.type == Type.OTHER
    }
    /**
     * First name wins unless it is null or empty: firstName "" with displayName "Ann" yields
     * "Ann".
     */
    val displayNameSource = contactDetailSource.map {
        it.firstName.takeIf { !it.isNullOrEmpty() }
            ?: it.displayName
    }
    /**
     * A null last name becomes "" so the field is never null.
     */
    val lastNameSource = contactDetailSource.map {
        it.lastName ?: ""
    }
    val additionalInfo = contactDetailSource.map {
        it.additionalInfo
    }

    /**
     * MutableLiveData keeps the last event, so an observer that registers again receives it again.
     */
    val events = MutableLiveData<EditProfileEvent>()

    /**
     * Each non-empty phone or email argument becomes one entry with an empty key list, which
     * save's isNew treats as a row to insert. The normalized numbers are formatted from those
     * phone keys.
     */
    fun buildContactDetail(): ContactDetail {
    	val phoneMap: HashMap<String, List<CompositeKey>> = phoneNumber?.takeIf { it.isNotEmpty() }?.let { number ->
    		hashMapOf(number to emptyList())
    	} ?: hashMapOf()
    	val emailMap: HashMap<String, List<CompositeKey>> = email?.takeIf { it.isNotEmpty() }?.let { mailId ->
    		hashMapOf(mailId to emptyList())
    	} ?: hashMapOf()
    	val display = this.displayName.orEmpty()
    	return ContactDetail(
    		contactId = contactId,
    		displayName = display,
    		firstName = this.firstName,
    		lastName = this.lastName,
    		blockingState = BlockingState.NOT_SET,
    		severity = CallSeverity.CallSeverityMapper.map(null as Severity?),
    		type = spamType,
    		origin = spamOrigin,
    		phoneNumbers = phoneMap,
    		emails = emailMap,
    		isPremium = isPremiumLookup,
    		normalizedNumbers = phoneMap.keys.map { formatPhoneNumber(it) },
    		avatar = null, additionalInfo = null, userDefined = false, topSpammer = false,
    	)
    }

    /**
     * Saves the form (written from the sheet's call): a new contact is inserted whole; a stored one
     * gets the rows typed in the blank rows inserted, the rows whose text changed updated and the
     * stored rows no longer on the form removed.
     */
    fun save(
        phones: Map<String, List<CompositeKey>>, emails: Map<String, List<CompositeKey>>, displayName: String,
        firstName: String?, lastName: String?, additionalInfo: String?, origin: Origin?, type: Type?,
    ) {
        scope.launch {
            // Ids of zero or below go through saveNewContact with the whole form, so no diff is
            // computed.
            if (contactId <= 0L) return@launch saveNewContact(isPremiumLookup, displayName, firstName, lastName, phones, emails, additionalInfo, origin, type)
            // This is the last emitted detail, or null if nothing has been emitted yet; in that
            // case the before maps are empty and nothing is removed.
            val stored = contactDetailSource.value
            // A row is new when it has no keys or carries the user-defined marker key.
            fun isNew(keys: List<CompositeKey>) = keys.isEmpty() || EditProfileBottomSheet.userDefinedIdKey in keys
            // Returns [inserts, updates, removals]. With before {"555":[k1]} and now {"556":[k1],
            // "777":[]}, "777" is inserted and "556" is updated because before["556"] differs from
            // [k1]. "555" is not removed because k1 still appears on the form; it would be removed
            // only if no now entry held k1.
            fun changes(now: Map<String, List<CompositeKey>>, before: Map<String, List<CompositeKey>>) = listOf(
                now.filterValues { isNew(it) },
                now.filter { (text, keys) -> !isNew(keys) && before[text] != keys },
                before.filterValues { keys -> keys.none { key -> now.values.any { key in it } } },
            )
            val (phonesIn, phonesUp, phonesOut) = changes(phones, stored?.phoneNumbers.orEmpty())
            val (emailsIn, emailsUp, emailsOut) = changes(emails, stored?.emails.orEmpty())
            // The repository call runs on IO and returns the id that the Saved event carries.
            val id = withContext(dispatchersProvider.io()) {
                contactsUpdateHandler.contactsRepository.insertEvent(ContactSaveModel(contactId, displayName, firstName, lastName,
                    phonesIn, phonesUp, phonesOut, emailsIn, emailsUp, emailsOut, origin, type, additionalInfo, ContactSaveType.NEW_CONTACT, isPremiumLookup))
            }
            // withContext has returned to the Main dispatcher by this point, so setting value
            // directly is allowed.
            events.value = EditProfileEvent.Saved(id)
        }
    }

    /**
     * Cancelling the scope stops the contact observation that was started with it and drops any
     * save still running.
     */
    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }

    /**
     * Within this class only Saved is posted, and it carries the id returned by the repository.
     */
    sealed class EditProfileEvent {
        object Submit : EditProfileEvent()
        object Dismissed : EditProfileEvent()
        class Saved(val contactId: Long) : EditProfileEvent()
        object Failed : EditProfileEvent()
    }

}
