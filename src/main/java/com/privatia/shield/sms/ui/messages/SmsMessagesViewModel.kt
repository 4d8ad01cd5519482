/*
 * Runs block and whitelist toggles for the SMS screen and publishes their outcome as ViewAction
 * values in state for the fragment to handle. The work runs on the view model's own
 * main-dispatcher scope, which is cancelled in onCleared. Under its SupervisorJob, one failed
 * launch does not cancel its siblings, and uncaught errors go to the exception logger.
 * fetchConversation and loadSmsPayload read the repository and message payloads off the main
 * thread.
 */
package com.privatia.shield.sms.ui.messages

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.blocked.usecases.BlockingStateResolver
import app.blocked.usecases.ReportNumberUseCase
import app.blocked.usecases.ToggleBlockIfExists
import app.blocked.usecases.ToggleWhiteListUseCase
import com.privatia.shield.core.domain.model.SmsPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.withContext
import app.sms.SmsInboxHolder
import app.blocked.usecases.SmsRepositoryHolder
import app.sms.messages.SmsPayloadCoroutine
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import xyz.fenvaria.messenger.shared.data.model.Conversation

class SmsMessagesViewModel(val toggleBlockIfExists: ToggleBlockIfExists, val toggleWhitelistIfExists: ToggleWhiteListUseCase,
                           val dispatchersProvider: DispatchersProvider, private val getConversation: SmsRepositoryHolder,
                           val getBlockingState: BlockingStateResolver, val sendBWlistReport: ReportNumberUseCase,
                           val getLastReceivedMessageFromConversation: SmsInboxHolder) : ViewModel() {

    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob() + CoroutineExceptionLogger())

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }


    /**
     * Holds the latest pending action; null means nothing is pending, and the fragment's handler
     * resets it to null after each action.
     */
    val state = MutableLiveData<ViewAction?>()

    /** Blocks the conversation's numbers, or unblocks them when they are blocked. */
    fun toggleBlock(address: String, contactName: String, threadId: Long?) {
        // The toggle runs asynchronously, so its result reaches the UI only through state and not
        // as a return value.
        scope.launch { ToggleBlockAction(this@SmsMessagesViewModel, threadId, address, contactName)() }
    }

    /** Whitelists the conversation's numbers, or takes them off the whitelist. */
    fun toggleWhitelist(address: String, contactName: String, threadId: Long?) {
        scope.launch { ToggleWhitelistAction(this@SmsMessagesViewModel, threadId, address, contactName)() }
    }


    /**
     * Update actions carry the new state for the expanded conversation, and Navigate actions carry
     * an optional payload for the bottom sheet.
     */
    sealed class ViewAction {
        data class UpdateConversationBlockState(val blocked: Boolean) : ViewAction()

        data class UpdateConversationWhitelistState(val whitelisted: Boolean) : ViewAction()

        data class NavigateToBlock(val smsPayload: SmsPayload?) : ViewAction()
        data class NavigateToWhitelist(val smsPayload: SmsPayload?) : ViewAction()
    }


    /**
     * The flow is collected in a scope built from the view model scope plus the IO dispatcher.
     * firstOrNull returns the first emission, or null if the flow completes without emitting.
     */
    suspend fun fetchConversation(conversationId: Long): Conversation? =
        getConversation.smsRepository.observeConversationById(CoroutineScope(scope.newCoroutineContext(dispatchersProvider.io())), conversationId).firstOrNull() as Conversation?


    companion object {
        // A null messageId returns null at once without switching to the IO dispatcher.
        suspend fun SmsMessagesViewModel.loadSmsPayload(messageId: Long?): SmsPayload? = messageId?.let {
            withContext(dispatchersProvider.io()) {
                SmsPayloadCoroutine(this@loadSmsPayload, messageId)()
            }
        }
    }

}
