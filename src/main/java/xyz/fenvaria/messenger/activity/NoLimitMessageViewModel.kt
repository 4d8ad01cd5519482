/*
 * Backs a single conversation screen. It observes that conversation from the DAO as LiveData and
 * lets the screen toggle blocking or whitelisting of its numbers. Each toggle reads the
 * conversation's current value and runs the use case on the IO dispatcher in a scope tied to this
 * ViewModel. If the use case returns true, the toggle enqueues a report and posts a state update;
 * if it returns false, it posts an event to open the block or whitelist screen instead. Navigation
 * events stay in a LiveData until the screen calls navigationResolved.
 */
package xyz.fenvaria.messenger.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import app.blocked.usecases.ReportNumberUseCase
import app.blocked.usecases.ToggleBlockIfExists
import app.blocked.usecases.ToggleWhiteListUseCase
import app.data.dao.BlockingDao

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.utils.DispatchersProvider

import xyz.fenvaria.messenger.shared.data.model.Conversation

class NoLimitMessageViewModel(
    savedStateHandle: SavedStateHandle,
    smsRepository: BlockingDao,
    private val toggleBlockIfExists: ToggleBlockIfExists,
    private val toggleWhiteListIfExists: ToggleWhiteListUseCase,
    private val dispatchersProvider: DispatchersProvider,
    private val reportBWlistReport: ReportNumberUseCase,
) : ViewModel() {
    /**
     * A SupervisorJob keeps one failed toggle coroutine from cancelling the others launched in
     * this scope.
     */
    private val viewModelJob = SupervisorJob()
    private val exceptionHandler =
        object
            : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(
                context: CoroutineContext,
                exception: Throwable
            ) {
                TODO("Handle exception")
            }

        }
    /**
     * This private scope shadows the lifecycle library's viewModelScope extension, so nothing
     * cancels it automatically; onCleared must cancel viewModelJob.
     */
    private val viewModelScope =
        CoroutineScope(Dispatchers.Main + viewModelJob + exceptionHandler)

    /**
     * This is null when the launching intent put no id into saved state. In that case the DAO is
     * queried with -1 instead.
     */
    val conversationId =
        savedStateHandle.get<Long>(NoLimitMessageListActivity.EXTRA_CONVERSATION_ID)

    @Suppress("UNCHECKED_CAST")
    val conversation =
        (smsRepository.observeConversationById(
            viewModelScope,
            conversationId ?: -1
        ) as Flow<Conversation?>).flowOn(dispatchersProvider.io()).asLiveData()

    /**
     * Holds at most one pending navigation event for the screen.
     */
    private val _navigation = MutableLiveData<Navigation?>()
    val navigation: LiveData<Navigation?>
        get() = _navigation

    /**
     * Clearing the event stops an observer that subscribes again, for example after a
     * configuration change, from acting on the same event twice.
     */
    fun navigationResolved() {
        _navigation.value = null
    }

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }

    /**
     * The returned flag only reports whether a request was started. The real outcome arrives later
     * through navigation. This returns false when the conversation has not emitted yet or has no
     * phone numbers.
     */
    fun toggleBlock(): Boolean {
        // This is the target state, not the current one. A conversation that is already
        // BLACKLISTED gives false, which requests unblocking; any other state gives true.
        val blocked =
            conversation.value?.conversationStmlInfo?.blockingState != BlockingState.BLACKLISTED
        val conversationPhonenumbers = conversation.value?.phoneNumbers
        if (conversationPhonenumbers.isNullOrEmpty()) {
            return false
        }
        // The numbers and matcher are captured before launch, so the coroutine works on the values
        // seen at call time even if the LiveData updates meanwhile.
        val savedIdMatcher = conversation.value?.idMatcher
        viewModelScope.launch {
            val isBlocked = withContext(dispatchersProvider.io()) {
                // Conversations without a saved matcher fall back to "NO_MATCH"
                toggleBlockIfExists.toggleBlockForContact(
                    savedIdMatcher ?: "NO_MATCH",
                    conversationPhonenumbers,
                    blocked,
                    true
                )
            }
            // A false result from the use case sends the user to the block screen with these
            // numbers instead of reporting.
            if (!isBlocked) {
                _navigation.value =
                    Navigation.NavigateToBlock(conversationPhonenumbers)
            } else {
                reportBWlistReport.enqueueReportWork(conversationPhonenumbers, savedIdMatcher, blocked, null)
                _navigation.value = Navigation.UpdateConversationBlockState(blocked)
            }
        }
        return true
    }

    /**
     * This mirrors toggleBlock for the whitelist. A conversation that is currently WHITELISTED
     * gives false, which requests removal; any other state gives true.
     */
    fun toggleWhitelist(): Boolean {
        val whitelisted =
            conversation.value?.conversationStmlInfo?.blockingState != BlockingState.WHITELISTED
        val conversationPhonenumbers = conversation.value?.phoneNumbers
        if (conversationPhonenumbers.isNullOrEmpty()) {
            return false
        }
        val savedIdMatcher = conversation.value?.idMatcher
        viewModelScope.launch {
            val isWhiteListed = withContext(dispatchersProvider.io()) {
                toggleWhiteListIfExists.toggleWhiteListByNumber(
                    savedIdMatcher ?: "NO_MATCH",
                    conversationPhonenumbers,
                    whitelisted,
                    true
                )
            }
            if (!isWhiteListed) {
                _navigation.value = Navigation.NavigateToWhitelist(conversationPhonenumbers)
            } else {
                reportBWlistReport.enqueueReportWork(conversationPhonenumbers, savedIdMatcher, false, null)
                _navigation.value = Navigation.UpdateConversationWhitelistState(whitelisted)
            }
        }
        return true
    }

    /**
     * NavigateToBlock and NavigateToWhitelist are plain classes, so two events with the same
     * numbers are not equal. The two Update events are data classes and compare by their flag.
     */
    sealed class Navigation {
        class NavigateToBlock(val phoneNumber: String) : Navigation()
        class NavigateToWhitelist(val phoneNumber: String) : Navigation()
        data class UpdateConversationBlockState(val blocked: Boolean) : Navigation()
        data class UpdateConversationWhitelistState(val whitelisted: Boolean) : Navigation()
    }
}
