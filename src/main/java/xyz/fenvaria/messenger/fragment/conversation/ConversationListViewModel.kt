package xyz.fenvaria.messenger.fragment.conversation

import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import app.domain.FilterRepositoryHolderB
import app.sms.StmlCheckShouldBeBlocked
import calllog.SortAndFilteringOptions
import com.privatia.shield.StmlApp
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Conversation

class ConversationListViewModel constructor(
    savedStateHandle: SavedStateHandle,
    dispatchersProvider: DispatchersProvider,
    context: Context,
    private val observeFilterSettings: FilterRepositoryHolderB,
    private val stmlCheckShouldBeBlocked: StmlCheckShouldBeBlocked,

    ) : AndroidViewModel(context as StmlApp) {

    /**
     * The key must hold one of the ListType names exactly. deserialize throws when it is missing
     * or unknown, so this view model cannot be built without it.
     */
    internal val listType = ListType.deserialize(savedStateHandle.get<String>("conversation_list_type_key"))

    private val viewModelJob: Job = SupervisorJob()

    private val exceptionHandler = object : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            TODO("implement exception handler for blocked view model")
        }
    }

    /**
     * A SupervisorJob parent means one failed child coroutine does not cancel the others started
     * in this scope.
     */
    internal val viewModelScope =  ( Dispatchers.Main + viewModelJob + exceptionHandler)
        .let { CoroutineScope(it) }

    private val _filteringOptions = MutableLiveData(SortAndFilteringOptions.NEWEST)

    val filteringOptions: LiveData<SortAndFilteringOptions>
        get() = _filteringOptions

    /**
     * Every new options value rebuilds the source flow, and switchMap drops the previous liveData.
     */
    val conversationsFlow = filteringOptions.switchMap {
        liveData {
            val flow = withContext(dispatchersProvider.io()) {
                when (listType) {
                    // The new scope's context keeps viewModelJob as its Job, so the data source's
                    // collection work is cancelled along with this view model's job.
                    ListType.ARCHIVED -> applyFilteringOptions(
                        DataSource.getArchivedConversationsAsFlow(
                            CoroutineScope(
                                viewModelScope.newCoroutineContext(dispatchersProvider.io())
                            ),
                            getApplication(),
                            it.sort,
                        ), it
                    )

                    ListType.UNREAD -> applyFilteringOptions(
                        DataSource.getUnreadNonPrivateConversationsAsFlow(
                            CoroutineScope(
                                viewModelScope.newCoroutineContext(dispatchersProvider.io())
                            ),
                            getApplication(),
                            it.sort,
                        ), it
                    )

                    ListType.NON_ARCHIVED -> applyFilteringOptions(
                        DataSource.getUnarchivedConversationsAsFlow(
                            CoroutineScope(
                                viewModelScope.newCoroutineContext(dispatchersProvider.io())
                            ),
                            getApplication(),
                            it.sort,
                        ), it
                    )
                }
            }
            emit(flow)
        }
    }

    /**
     * This always follows the newest flow. asLiveData collects it only while conversations has an
     * active observer.
     */
    val conversations = conversationsFlow.switchMap {
        it.flowOn(dispatchersProvider.io()).asLiveData()
    }

    fun applyFilteringOptions(
        conversations: Flow<List<Conversation>>,
        sortAndFilteringOptions: SortAndFilteringOptions?
    ): Flow<List<Conversation>> {

        // combine re-emits when either the conversation list or the filter settings emit.
        // Conversations marked containsSpam are always removed, even when no options are set.
        return conversations
            .combine(observeFilterSettings.filterRepo.observeFilterState()) { convos, blackListSettings ->
                // apply any filters here
                convos
                    .let { initialConvos ->
                        sortAndFilteringOptions?.let { options ->
                            if ((options.type != null || options.origin != null || options.severity != null))
                                // A conversation is kept if any one of the set criteria matches.
                                // For example, with type=A and severity=HIGH, a type A
                                // conversation with LOW severity stays. A conversation with no
                                // conversationStmlInfo never matches. When all three criteria are
                                // null, the whole list passes.
                                initialConvos.filter { conversation ->
                                    val type = conversation.conversationStmlInfo?.type
                                    val origin = conversation.conversationStmlInfo?.origin
                                    val severity = conversation.conversationStmlInfo?.severity

                                   if( (options.type != null && options.type == type) ||
                                            (options.origin != null && options.origin == origin) ||
                                            (options.severity != null && options.severity == severity))
                                       true else false
                                }

                            else null
                        } ?: initialConvos

                    }.filter { !it.containsSpam }
            }

    }

    fun updateFilteringOption(options: SortAndFilteringOptions) {
        _filteringOptions.value = options
    }

    fun forceRefresh() {
        // Setting the same value again still notifies observers, so switchMap builds a fresh flow.
        _filteringOptions.value = _filteringOptions.value
    }

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }

    enum class ListType {
        UNREAD,
        ARCHIVED,
        NON_ARCHIVED;

        companion object {
            fun deserialize(value: String?): ListType {
                return values().firstOrNull { value == it.name }
                    ?: throw IllegalStateException("Value couldn't be serialized: $value")
            }
        }
    }
}
