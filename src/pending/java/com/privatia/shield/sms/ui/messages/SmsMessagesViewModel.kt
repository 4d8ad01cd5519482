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
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.withContext
import app.sms.SmsInboxHolder
import app.sms.SmsRepositoryHolder
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import xyz.fenvaria.messenger.shared.data.model.Conversation
import zq.k

class SmsMessagesViewModel(private val toggleBlockIfExists: ToggleBlockIfExists, private val toggleWhitelistIfExists: ToggleWhiteListUseCase,
                           private val dispatchersProvider: DispatchersProvider, private val getConversation: SmsRepositoryHolder,
                           private val getBlockingState: BlockingStateResolver, private val sendBWlistReport: ReportNumberUseCase,
                           private val getLastReceivedMessageFromConversation: SmsInboxHolder) : ViewModel() {

    /**
     * Work starts on Main. Uncaught failures from launched coroutines are logged and do not crash
     * the app.
     */
    private val scope = CoroutineScope(Dispatchers.Main + androidx.databinding.a_2.f() + CoroutineExceptionLogger())


    /**
     * Null means no action is pending. ActionHandler sets it back to null after each action.
     */
    val state = MutableLiveData<ViewAction?>()


    /**
     * These are one-shot commands for the fragment, not lasting screen state.
     */
    sealed class ViewAction {
        data class UpdateConversationBlockState(val blocked: Boolean) : ViewAction()

        data class UpdateConversationWhitelistState(val whitelisted: Boolean) : ViewAction()

        data class NavigateToBlock(val smsPayload: SmsPayload?) : ViewAction()
        data class NavigateToWhitelist(val smsPayload: SmsPayload?) : ViewAction()
    }


    /**
     * The lookup scope inherits this scope's context, but the io dispatcher replaces Main.
     */
    suspend fun fetchConversation(conversationId: Long): Conversation? =
        getConversation.repository.getConversationAsync(CoroutineScope(scope.newCoroutineContext(dispatchersProvider.io())), conversationId).k()


    companion object {
        // A null messageId returns null straight away, without switching dispatcher.
        suspend fun SmsMessagesViewModel.loadSmsPayload(messageId: Long?): SmsPayload? = messageId?.let {
            withContext(dispatchersProvider.io()) {
                getLastReceivedMessageFromConversation(messageId)
            }
        }
    }

}
