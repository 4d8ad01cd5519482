/*
 * Backs the main search screen. A query LiveData, seeded once from a saved-state argument, is
 * debounced and switch-mapped into search results. Alongside it the screen gets a shared call-log
 * flow, a loading flag, a search state and one-shot navigation events. All coroutines run in
 * vmScope on the main dispatcher under a supervisor job, and failures go to an exception handler
 * that reports SearchFailed and clears loading. Lookup navigation gets a lookup detail from the
 * argument, an in-memory cache or a fetch, stores it for a contact on the IO dispatcher, then
 * emits LookupSaved on the main thread. Clearing the model cancels vmScope.
 */
package app.search

import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.switchMap
import app.blocked.usecases.ContactsUseCase
import app.blocked.usecases.GetLookupDetail
import app.blocked.usecases.IsFreemiumUser
import app.blocked.usecases.SearchMessagesUseCase
import app.blocked.usecases.SmsFeatureUseCase
import app.blocked.usecases.FilterRepositoryHolder
import app.auth.AccountLinkUseCase
import domain.ObserveCallLogs as ObserveCallLogList
import app.domain.FilterRecordNames
import app.domain.TimestampFormatter
import app.email.FilteringMessageCleaner
import app.integration.RemoteFeatureController
import app.logging.AppLogger
import app.mail.helpers.debounce
import app.domain.RepositoryHolder as LookupCountChecker
import repository.ContactRepository as LookupResultStore
import repository.LookupApi as LookupSearchRepository
import com.melletix.k9.mailstore.LocalMessage
import com.privatia.shield.StmlApp
import com.privatia.shield.blocked.domain.model.EmailStmlInfo
import com.privatia.shield.contacts.ui.model.FilterRecordUi
import com.privatia.shield.core.data.api.model.ApiLookupDetail
import com.privatia.shield.core.domain.model.SubscriptionInfo
import calllog.SortAndFilteringOptions
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.domain.service.FeatureController
import stml.shield.stmlsmscommon.utils.DispatchersProvider

 class MainSearchViewModel(
    savedStateHandle: SavedStateHandle,
    val dispatchersProvider: DispatchersProvider,
    val lookupSearch: LookupSearchRepository,
    observeCallLogList: ObserveCallLogList,
    val searchContacts: ContactsUseCase,
    val searchMessages: SearchMessagesUseCase,
    val searchConversations: SmsFeatureUseCase,
    val searchFilterRecords: FilterRepositoryHolder,
    val formatFilterRecordDisplayName: FilterRecordNames,
    context: Context,
    private val getLookupDetail: GetLookupDetail,
    private val checkUserStateLocal: AccountLinkUseCase,
    private val saveLookupResult: LookupResultStore,
    val checkLookupCount: LookupCountChecker,
    val searchEmail: FilteringMessageCleaner,
    val formatLogDatetime: TimestampFormatter,
    val isUserFreemium: IsFreemiumUser,
    featureController: RemoteFeatureController,
) : AndroidViewModel(context as StmlApp) {

    /**
     * One-shot destinations delivered through navigationEvents for the screen to act on.
     */
    sealed class NavigationEvent {
        class OpenLookupById(val id: String) : NavigationEvent()
        class LookupSaved(val contactId: Long) : NavigationEvent()
        class OpenEmailLookup(
            val emailInfo: EmailStmlInfo?,
            val emailAddress: String,
        ) : NavigationEvent()

        class OpenFilterRecord(val filterRecordUi: FilterRecordUi) : NavigationEvent()
        object LookupNotFound : NavigationEvent()
        class OpenLookupResult(val lookupId: String, val lookupDetail: ApiLookupDetail?) : NavigationEvent()
        class OpenCallLogEntry(val rowId: Long, val timestamp: Long) : NavigationEvent()
        class PremiumUpsell() : NavigationEvent()
        object OpenSearchHistory : NavigationEvent()
        object OpenSearchSuggestion : NavigationEvent()
        object NeedsMoreDigits : NavigationEvent()
        object NeedsPremium : NavigationEvent()
        class OpenConversation(val threadId: Long, val messageId: Long) : NavigationEvent()
    }

    /**
     * isPremiumQuery is true only for a non-empty query handed in through saved state; a missing
     * or empty starting query gets false with an empty string.
     */
    data class SearchQuery(
        val isPremiumQuery: Boolean,
        val searchQuery: String,
    )

    class LookupFailedException(
        msg: String?,
    ) : Exception(msg)

    var searchJob: Deferred<Unit>? = null

    var messageSearchJobs: List<Deferred<Set<LocalMessage>>>? = null

    val featuresStore: FeatureController = featureController

    /**
     * Lookup details keyed by lookup id; written only after a successful fetch in
     * navigateToLookupResult and never evicted while the model lives.
     */
    private val lookupCache = HashMap<String, ApiLookupDetail>()

    /**
     * State of the current search; SearchFailed is posted by the exception handler with the
     * failure message.
     */
    sealed class SearchState {
        object SearchIdle : SearchState()
        object SearchLoading : SearchState()
        class SearchFailed(val message: String) : SearchState()
    }

    @JvmField val searchState = MutableLiveData<SearchState?>()

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others or the shared
     * call-log flow; uncaught failures go to the attached handler.
     */
    val vmScope = CoroutineScope(Dispatchers.Main + SupervisorJob() + app.search.SearchExceptionHandler(this))

    // Search query functionality
    val searchQuery: MutableLiveData<SearchQuery>

    init {
        // The argument is removed once read, so a restored saved state does not replay the same
        // query.
        val initialQuery = savedStateHandle.get<String>("arg_lookup_search_query")
            ?.also {

                AppLogger.logger.d( "Lookup search query in MainSearchViewModel $it")
                savedStateHandle.remove<String>("arg_lookup_search_query") }

        // Initialize with the provided query or empty query
        searchQuery = MutableLiveData<SearchQuery>(
            if (!initialQuery.isNullOrEmpty()) {
                SearchQuery(isPremiumQuery = true, searchQuery = initialQuery)
            } else {
                SearchQuery(isPremiumQuery = false, searchQuery = "")
            }
        )
    }

    @JvmField val isLoading = MutableLiveData<Boolean>(false)

    /**
     * Shared eagerly with a replay of one on the IO dispatcher: collection starts at construction,
     * and a late collector gets the latest grouped value at once.
     */
    val callLogList = GroupedRecordFlow(
        observeCallLogList.callLogRepository.observeAccount(SortAndFilteringOptions.DEFAULT),
        this,
    ).shareIn(vmScope + dispatchersProvider.io(), SharingStarted.Eagerly, 1)

    /**
     * Each debounced query value switches to a fresh source from SearchResultsSource, so results
     * for the previous query stop being observed.
     */
    val searchResults = searchQuery.debounce(vmScope).switchMap(SearchResultsSource(this, context))

    val navigationEvents = MutableLiveData<NavigationEvent?>()

    /**
     * Guards navigateToLookupResult against overlapping runs, such as a double tap.
     */
    @JvmField val isNavigating = MutableLiveData<Boolean>(false)

    /**
     * Saves the resolved detail for contactId with the current query text and emits LookupSaved
     * with the id that insertApiLookup returns, or LookupNotFound if no detail is found.
     */
    fun navigateToLookupResult(lookupId: String, contactId: Long, lookupDetail: ApiLookupDetail? = null) {
        AppLogger.logger.d( "Navigate to lookup id: $lookupId")

        // A second call while one is still in flight is dropped, not queued.
        if (isNavigating.value == true) return
        isNavigating.value = true
        vmScope.launch {

            try {
            withContext(dispatchersProvider.io()) {
                // Use the given detail, then the cache, then fetch it
                val detail = lookupDetail ?: lookupCache[lookupId] ?: getLookupDetail.fetchLookupDetail(lookupId)
                    ?.also { lookupCache[lookupId] = it }
                if (detail == null) {
                    // postValue is used because this runs on the IO dispatcher.
                    navigationEvents.postValue(NavigationEvent.LookupNotFound)
                    return@withContext
                }
                val query = searchQuery.value?.searchQuery.orEmpty()
                AppLogger.logger.d( "PCID. save lookup result for contact: $contactId")
                val pcId = saveLookupResult.insertApiLookup(detail, contactId, query, false)
                // Switches back to main so setValue delivers the event to observers at once.
                withContext(dispatchersProvider.main()) {

                    navigationEvents.setValue(NavigationEvent.LookupSaved(pcId))
                }
            }
        } finally {
            // Runs on the main dispatcher after the IO block returns or throws, so a failed fetch
            // or save still releases the guard before the exception reaches the handler.
            isNavigating.value = false
        }
        }
    }

    /**
     * Both branches emit PremiumUpsell: with a premium subscription it is set at once on the
     * calling thread, otherwise it is posted from a coroutine on vmScope.
     */
    fun navigateToPremiumLookup() {
        val subInfo: SubscriptionInfo? = checkUserStateLocal.loginRepository.getUserState().subscriptionsInfo
        if (subInfo != null && subInfo.isPremium())
        {
            val query = searchQuery.value?.searchQuery.orEmpty()
            navigationEvents.setValue(NavigationEvent.PremiumUpsell())
        } else {
            vmScope.launch {

                val query = searchQuery.value?.searchQuery.orEmpty()
                navigationEvents.postValue(NavigationEvent.PremiumUpsell())
            }
        }
    }

    class SearchExceptionHandler(private val viewModel: MainSearchViewModel) :
        CoroutineExceptionHandler {
        override val key: CoroutineContext.Key<CoroutineExceptionHandler>
            get() = CoroutineExceptionHandler

        /**
         * postValue is used because the handler may run off the main thread; a null exception
         * message becomes "Unknown error".
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logger.e( exception.toString())

            viewModel.searchState.postValue(
                SearchState.SearchFailed(exception.message ?: "Unknown error"))
            viewModel.isLoading.postValue(false)
        }
    }

    /**
     * Cancelling vmScope stops the eager call-log sharing and any running lookup before the base
     * cleanup.
     */
    override fun onCleared() {
        vmScope.cancel()
        super.onCleared()
    }

}
