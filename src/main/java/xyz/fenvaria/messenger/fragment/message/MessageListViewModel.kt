/*
 * Backs a conversation screen by turning the conversation id from saved state into two LiveData
 * streams. The conversation stream comes from observeConversation, called with this class's own
 * scope and the id. The blocking state starts empty until init loads the conversation from
 * DataSource, checks its phone numbers and posts the resulting flow. onCleared cancels the shared
 * job, stopping the coroutines started in that scope.
 */
package xyz.fenvaria.messenger.fragment.message

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import app.blocked.usecases.NumberBlockingCheckUseCase
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import app.sms.SmsSendHolder
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Conversation

class MessageListViewModel(
    savedStateHandle: SavedStateHandle,
    observeBlockingState: NumberBlockingCheckUseCase,
    observeConversation: SmsSendHolder,
    dispatchersProvider: DispatchersProvider,
    context: Context
) : AndroidViewModel(context as Application) {

    private val viewModelJob = Job()
    /**
     * An uncaught exception from a coroutine launched in viewModelScope is passed here and logged.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        AppLogger.logger.log("exception handler not implemented", exception)
    }
    /**
     * This scope is built on viewModelJob, so onCleared's cancel reaches every coroutine started
     * in it.
     */
    private val viewModelScope = CoroutineScope(
        Dispatchers.Main + viewModelJob + exceptionHandler
    )

    /**
     * Null when the argument is absent; then conversation never emits and init starts nothing.
     */
    val conversationId: Long? = savedStateHandle.get<Long>(MessageInstanceManager.ARG_CONVERSATION_ID)

    private val conversationFlow = MutableLiveData<Flow<BlockingState>>()

    /**
     * switchMap drops the previous flow's LiveData and observes the newest one each time a flow is
     * posted.
     */
    val blockingState: LiveData<BlockingState> = conversationFlow.switchMap { it?.asLiveData() }

    val conversation: LiveData<Conversation> = (if (conversationId != null) {
        observeConversation(viewModelScope, conversationId)
    } else {
        // flowOn runs the upstream work on IO, and asLiveData collects it only while the LiveData
        // is observed.
        emptyFlow()
    }).flowOn(dispatchersProvider.io()).asLiveData()

    init {
        if (conversationId != null) {
            // Loads the conversation off the main thread and publishes the flow of its blocking state.
            viewModelScope.launch {
                withContext(dispatchersProvider.io()) {
                    // If no conversation is found, nothing is posted and blockingState stays
                    // silent.
                    val iConversation = DataSource.getConversation(getApplication<Application>(), conversationId)
                        ?: return@withContext
                    // postValue is needed because this runs on the IO dispatcher, not the main
                    // thread.
                    // The messenger knows no contact id (-1): the numbers decide.
                    conversationFlow.postValue(observeBlockingState.checkBlocking(
                        -1,
                        iConversation.phoneNumbers.orEmpty()
                    ))
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the init load if it is still running.
        viewModelJob.cancel()
    }
}
