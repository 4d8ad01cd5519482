/*
 * Backs the recent call menu for one number. It reads its arguments from SavedStateHandle, and
 * missing Boolean flags fall back to false. It derives whitelisted and blacklisted LiveData from a
 * single blocking-state flow for the contact id and number. It also exposes the use cases,
 * dispatcher provider and a main-thread coroutine scope used by the toggle coroutine classes. The
 * menu's one-off outcomes go out through uiEvents.
 */
package com.privatia.shield.blocked.ui

import kotlinx.coroutines.SupervisorJob
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import com.privatia.shield.core.domain.model.SmsPayload
import app.domain.FilterRecordNames
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import logging.AppLogger
import repository.FilterRepository
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import app.blocked.usecases.LoginRepositoryHolder
import app.blocked.usecases.NumberBlockingCheckUseCase
import app.blocked.usecases.ReportNumberUseCase
import app.blocked.usecases.ToggleBlockIfExists
import app.blocked.usecases.ToggleWhiteListUseCase
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class RecentCallMenuViewModel(
    val toggleBlockIfExists: ToggleBlockIfExists,
    val toggleWhitelistUseCase: ToggleWhiteListUseCase,
    @JvmField
    val dispatchersProvider: DispatchersProvider,
    observeBlockingState: NumberBlockingCheckUseCase,
    val filterRepository: FilterRepository,
    formatFilterRecord: FilterRecordNames,
    isPremium: LoginRepositoryHolder,
    savedStateHandle: SavedStateHandle,
    val sendBWlistReport: ReportNumberUseCase
) : ViewModel() {
    /**
     * SupervisorJob stops one failed child from cancelling its siblings. The handler element
     * receives uncaught exceptions from coroutines launched in this scope.
     */
    @JvmField
    val scope = CoroutineScope(
        LoggingExceptionHandler().plus(Dispatchers.Main.plus(SupervisorJob()))
    )
    /**
     * Starts as true. RecentCallMenuToggleBlockCoroutine sets it to true again after a toggle.
     */
    @JvmField
    val isProcessing = MutableLiveData(true)
    @JvmField
    val callLogNumber = savedStateHandle.get<String>("key_call_log_number_argument")
    /**
     * When the argument is absent this falls back to Long.MIN_VALUE, and that value is then passed
     * to checkBlocking and toggleBlockIfExists.
     */
    @JvmField
    val contactId = savedStateHandle.get<Long>("key_phone_contact_id") ?: Long.MIN_VALUE
    val type = savedStateHandle.get<Type>("key_type")
    val origin = savedStateHandle.get<Origin>("key_origin")

    init {
        // The severity argument is read but not kept.
        savedStateHandle.get<Severity>("key_severity")
    }

    val displayName = savedStateHandle.get<String>("key_display_name")
    val firstName = savedStateHandle.get<String>("key_first_name")
    val lastName = savedStateHandle.get<String>("key_last_name")
    @JvmField
    val isGroup = savedStateHandle.get<Boolean>("key_is_group") ?: false
    val isPremiumLookup = savedStateHandle.get<Boolean>("key_is_premium_lookup") ?: false
    @JvmField
    val isTopSpammer = savedStateHandle.get<Boolean>("key_is_top_spammer") ?: false
    /**
     * Sent as isCallItem when a block report is queued.
     */
    val hasCallPayload = savedStateHandle.get<Boolean>("key_call_payload") ?: false
    val smsPayload = savedStateHandle.get<SmsPayload>("key_sms_payload")

    @JvmField
    val isToggling: MutableLiveData<Boolean>
    @JvmField
    val isBlacklisted: LiveData<Boolean>
    @JvmField
    val isWhitelisted: LiveData<Boolean>

    init {
        // A missing call log number is passed as an empty string. asLiveData collects the flow
        // only while the LiveData has active observers.
        val blockingState = observeBlockingState.checkBlocking(contactId, callLogNumber.orEmpty())
            .asLiveData()
        // The premium state is queried, but the flag always starts as true.
        isPremium.loginRepository.appUser?.isPremium
        isToggling = MutableLiveData(true)
        // Both maps read the same source. For example, WHITELISTED gives isWhitelisted true and
        // isBlacklisted false, and any state other than these two makes both false.
        isWhitelisted = blockingState.map {
            it == BlockingState.WHITELISTED
        }
        isBlacklisted = blockingState.map {
            it == BlockingState.BLACKLISTED
        }
    }

    /**
     * Starts as null. The toggle coroutine writes BlockedEvent or UnblockedEvent here after the IO
     * work returns.
     */
    val uiEvents = MutableLiveData<RecentCallMenuEvent?>()

    override fun onCleared() {
        // This scope is created here and is not viewModelScope, so it has to be cancelled when the
        // ViewModel is cleared to stop coroutines still running in it.
        scope.cancel()
        super.onCleared()
    }

    /**
     * Sealed, so a when over these events can cover every subtype without an else branch.
     */
    sealed class RecentCallMenuEvent {
        object DismissEvent : RecentCallMenuEvent() {}
        class OpenContactEvent(val contactId: Long, val phoneNumber: String) :
            RecentCallMenuEvent() {}

        class OpenAddContactEvent(
            val phoneNumber: String,
            val type: Type?,
            val origin: Origin?,
            val displayName: String?,
            val firstName: String?,
            val lastName: String?,
            val isGroup: Boolean
        ) : RecentCallMenuEvent() {}

        object BlockedEvent : RecentCallMenuEvent() {}
        object UnblockedEvent : RecentCallMenuEvent() {}
    }

    /**
     * Registered under the CoroutineExceptionHandler key so the scope can find it in its context.
     * It passes each uncaught exception to the app logger at error level.
     */
    private class LoggingExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext, exception: Throwable
        ) {
            AppLogger.logger.error("exception handler not implemented", exception)
        }
    }
}
