/*
 * Backs the contact detail screen: navigation arguments read from the saved state fix the email
 * info, email, server uid and filter record, and seed a mutable contact id. That id feeds a chain
 * of switchMaps into contactLiveData and then blockingStateLiveData, so assigning a new id reloads
 * both. uiState follows account changes on its own. The toggle actions run on a private
 * main-thread scope that onCleared cancels, and one-off screen requests travel as UiEvent values
 * through events.
 */
package com.privatia.shield.contacts.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.blocked.usecases.AddBlockingStateContactInfoUseCase
import app.blocked.usecases.AddBlockingStateContactUseCase
import app.blocked.usecases.BlockingStateResolver
import app.blocked.usecases.NumberBlockingCheckUseCase
import app.blocked.usecases.ReportNumberUseCase
import app.blocked.usecases.ToggleBlockIfExists
import app.blocked.usecases.ToggleWhiteListUseCase
import com.privatia.shield.blocked.domain.model.EmailStmlInfo
import com.privatia.shield.blocked.ui.report.model.MarketerInfo
import com.privatia.shield.contacts.ui.model.FilterRecordUi
import com.privatia.shield.core.domain.model.EmailPayload
import app.contacts.ContactsObserver
import app.contacts.edit.ContactIdLauncher
import app.contacts.edit.ContactStateLiveDataMapper
import app.contacts.edit.FlowToLiveDataMapper
import app.contacts.edit.FreemiumChecker
import app.contacts.edit.LoggingExceptionHandler
import app.contacts.edit.UiStateCaster
import app.integration.RemoteFeatureController
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.domain.PhoneNumberFormatter
import app.domain.UserRepositoryHolder
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type
import stml.shield.stmlsmscommon.domain.service.FeatureController
import stml.shield.stmlsmscommon.domain.usecases.FormatPhoneNumber
import stml.shield.stmlsmscommon.utils.DispatchersProvider

class ContactDetailViewModel(
    savedStateHandle: SavedStateHandle,
    observeContact: ContactsObserver,
    observeBlockingState: NumberBlockingCheckUseCase,
    val addBlockingStateContact: AddBlockingStateContactUseCase,
    val addBlockingStateContactInfo: AddBlockingStateContactInfoUseCase,
    val dispatchersProvider: DispatchersProvider,
    val toggleWhiteListIfExists: ToggleWhiteListUseCase,
    val toggleBlockIfExists: ToggleBlockIfExists,
    val sendBWlistReport: ReportNumberUseCase,
    val blockingState: BlockingStateResolver,
    formatPhoneNumber: PhoneNumberFormatter,
    featureController: RemoteFeatureController,
    accountInfo: UserRepositoryHolder,
) : ViewModel() {

    /**
     * Exposes the injected formatter under the FormatPhoneNumber type, so PhoneNumberFormatter
     * must be assignable to it.
     */
    val formatPhoneNumber: FormatPhoneNumber = formatPhoneNumber

    val featureController: FeatureController = featureController

    /**
     * The init block assigns these fields; emailInfo and email stay mutable so they can be cleared
     * once a saved contact is chosen.
     */
    var emailInfo: EmailStmlInfo?


    var email: String?

    val serverUid: String?


    val filterRecord: FilterRecordUi?
    val contactIdLiveData: MutableLiveData<Long>

    /**
     * Must stay above contactLiveData and the other property initializers, because Kotlin runs
     * them in source order and the switchMap chain reads contactIdLiveData, which is only assigned
     * here.
     */
    init {
        val args = ContactDetailFragmentArgs.fromSavedStateHandle(savedStateHandle)
        emailInfo = args.emailStmlInfo
        email = args.email
        // Captured once, so it keeps its value even after emailInfo is later set to null.
        serverUid = args.emailStmlInfo?.serverUid
        filterRecord = args.filterRecord
        contactIdLiveData = MutableLiveData(args.contactId)
    }

    /**
     * distinctUntilChanged drops repeated values from FreemiumChecker, so observers only react
     * when the mapped result changes.
     */
    val uiState = accountInfo.userRepository
        .observeAccountChanges()
        .asLiveData()
        .map(FreemiumChecker)
        .distinctUntilChanged()


    sealed class UiEvent {
        class SendPhoneNumbersEvent(
            val contactId: Long,
            val phoneNumbers: List<String>,
        ) : UiEvent()

        class MarketerReportEvent(
            val marketerInfo: MarketerInfo,
        ) : UiEvent()

        class SendEmailEvent(
            val email: String,
            val emailPayload: EmailPayload,
            val featureType: String,
            val firstName: String?,
            val lastName: String?,

            ) : UiEvent()

        class ContactIdEvent(
            val contactId: Long,
        ) : UiEvent()

        class SendReportEvent(
            val contactId: Long,
            val name: String?,
            val firstName: String?,
            val lastName: String?,
            val emailAddress: String?,
            val phone: String?,
            val type: Type?,
            val origin: Origin?,
        ) : UiEvent()
    }

    /**
     * Returns null when the email info carried no server uid, so callers must handle a missing
     * payload.
     */
    fun buildEmailPayload(): EmailPayload? {
        val uid = serverUid ?: return null
        return EmailPayload(uid)
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling sibling coroutines; this scope is not
     * tied to the ViewModel by itself, hence the cancel in onCleared.
     */
    val scope = CoroutineScope(
        Dispatchers.Main + SupervisorJob() + LoggingExceptionHandler(CoroutineExceptionHandler.Key)
    )
    val contactLiveData = contactIdLiveData
        .switchMap(ContactIdLauncher(this, observeContact))
        .switchMap(FlowToLiveDataMapper)
        .map(UiStateCaster)
    /**
     * switchMap drops the previous blocking-state source whenever a new contact value arrives, so
     * only the current contact's state is observed.
     */
    val blockingStateLiveData = contactLiveData
        .switchMap(ContactStateLiveDataMapper(observeBlockingState, this))


    val events = MutableLiveData<UiEvent>()


    /** The detail's block and allow buttons (its binding's clicks). */
    fun toggleBlacklist() = scope.launch { ToggleBlacklistContinuation(this@ContactDetailViewModel)() }

    fun toggleWhitelist() = scope.launch(block = toggleWhitelistCoroutine())

    /**
     * Cancels every coroutine started by toggleBlacklist or toggleWhitelist so none outlives the
     * ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }

    /**
     * True only when an email or email info is present and the email info's contact id is missing
     * or not positive; for example, email set with emailInfo null gives 0L and true, emailInfo
     * with contactId 42 gives false, and no email data at all gives false.
     */
    fun isUnsavedContact(): Boolean {
        return if (emailInfo != null || email != null) {
            (emailInfo?.contactId ?: 0L) <= 0L
        } else {
            false
        }
    }

    // A filter record is shown while the contact id still holds the Long.MIN_VALUE placeholder.
    fun isFilterRecordPending(): Boolean {
        return if (filterRecord != null) {
            val currentId = contactIdLiveData.value
            currentId == Long.MIN_VALUE
        } else {
            false
        }
    }
}
