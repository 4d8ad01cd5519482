/*
 * Backs the call log screen by refreshing call logs once at start and again whenever a registered
 * content observer fires. It exposes a paged list of calls that is rebuilt for each new sort and
 * filtering options value and narrowed by a text filter. It also exposes a list of top spammer
 * items with repeated numbers removed. All coroutines run in one main-thread scope with a
 * supervisor job and a logging exception handler, and onCleared cancels that scope after
 * unregistering the observer. Nested mapper and flow classes turn FilterRecord lists into CallItem
 * lists, keeping the first record for each value.
 */
package app.calllog

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import com.google.i18n.phonenumbers.PhoneNumberUtil
import data.calllog.CallLogObserver
import app.contact.filter.FilterRecord
import app.contacts.ContactsRepositoryHolder
import app.domain.CallLogRepositoryHolderB
import app.domain.CallLogRepositoryHolderC
import app.domain.FilterRecordNames
import app.domain.TimestampFormatter
import app.mail.helpers.AppLanguageManager
import app.mail.helpers.TelephonyUtils
import calllog.SortAndFilteringOptions
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import topspammers.ObserveTopSpammers
import spammerlist.CallItem
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import timber.log.Timber
import androidx.paging.PagingConfig
import androidx.paging.map
import app.list.Item
import calllog.RecentCallUi

internal class CallLogViewModel(
    savedStateHandle: SavedStateHandle,
    context: Context,
    @Suppress("unused") languageManager: AppLanguageManager,
    internal val refreshCallLogs: CallLogRepositoryHolderC,
    private val observeCallLogs: CallLogRepositoryHolderB,
    internal val observeTopSpammers: ObserveTopSpammers,
    internal val findContacts: ContactsRepositoryHolder,
    @Suppress("unused") telephonyUtils: TelephonyUtils,
    internal val dispatchersProvider: DispatchersProvider,
    private val formatFilterRecordDisplayName: FilterRecordNames,
    @Suppress("unused") private val formatLogDatetime: TimestampFormatter,
) : ViewModel() {

    /**
     * Time of the last accepted menu navigation, in epoch milliseconds. navigateToMenu reads and
     * writes it together with minRefreshIntervalMs to drop requests that arrive too close
     * together.
     */
    internal var lastRefreshTime = 0L
    internal val minRefreshIntervalMs = 500

    /**
     * SupervisorJob keeps one failed refresh from cancelling the other coroutines in this scope,
     * and uncaught failures from launch go to Logging.exceptionHandler.
     */
    private val scope = CoroutineScope(
            Dispatchers.Main + SupervisorJob() + Logging.exceptionHandler
    )

    /**
     * When this saved argument is present, it is deserialized into the initial Type of the sort
     * and filtering options; otherwise that type stays null.
     */
    private val spamCallsType: String? = savedStateHandle["spam_calls_type"]

    /**
     * Initializers and init blocks run in declaration order, so this first refresh is launched
     * before the observer below is created.
     */
    init {
        Timber.d("Refresh call logs called")
        scope.launch {
            refreshCallLogs()
        }
    }

    /**
     * The callback launches another refresh each time the observer reports a change, so the list
     * follows updates to the call log.
     */
    private val callLogObserver = CallLogObserver(context) {
        Timber.d("Refreshing call logs from observer")
        Timber.d("Refresh call logs called")
        scope.launch {
            refreshCallLogs()
        }
    }

    init {
        // If registration throws SecurityException, it is only logged, and the screen keeps just
        // the data from the initial refresh, without live updates.
        try {
            callLogObserver.register()
            Timber.d("Call log observer registered")
        } catch (e: SecurityException) {
            Timber.d("Security exception provide call log permission")
        }
    }

    /**
     * Current text filter, where the empty string matches every record in pagedCalls.
     */
    internal val filterState = MutableStateFlow("")

    val filterLiveData: LiveData<String> = filterState.asLiveData()

    /**
     * Each new value set here makes pagedCalls build a fresh Pager for those options.
     */
    val sortAndFilteringLiveData: MutableLiveData<SortAndFilteringOptions> = MutableLiveData(
        SortAndFilteringOptions.builder().apply {
            type = spamCallsType?.let { Type.deserialize(it) }
        }
        .build())

    /**
     * switchMap drops the previous pager's LiveData on every options change. The first cachedIn
     * keeps loaded pages in the scope, so combine can re-filter the latest page data when only the
     * filter text changes. It keeps records whose value contains the text and which isSpamCall
     * accepts for the current options, then maps them to list items. For example, the filter "55"
     * keeps "0155" and drops "0123".
     */
    val pagedCalls: LiveData<PagingData<Item<RecentCallUi>>> = sortAndFilteringLiveData.switchMap { sortAndFiltering ->
        Timber.d("Recent calls Sort and filtering options: $sortAndFiltering")
        Pager(
                config = PagingConfig(pageSize = 20),
                pagingSourceFactory = { observeCallLogs(sortAndFiltering) },
        )
            .flow
            .cachedIn(scope)
            .combine(filterState) { pagingData, filter ->
                pagingData.filter { record -> filter.isEmpty() || record.value.contains(filter) }
                    .filter { record -> record.isSpamCall(sortAndFiltering) }
                    .map { record -> record.toListItem(formatLogDatetime) }
            }
            .cachedIn(scope)
            .asLiveData()
            .distinctUntilChanged()
    }

    /**
     * Its work runs only while this LiveData is observed, and each top spammer list is
     * de-duplicated and mapped through MappedCallLogFlow.
     */
    internal val mappedCallLogs = MappedCallLogFlow(observeTopSpammers(), this)
        .asLiveData()

    /**
     * navigateToMenu sets this with the resolved contact id, and its observers carry out the
     * navigation.
     */
    val navigateToMenuEvent: MutableLiveData<UiState> = MutableLiveData()

    override fun onCleared() {
        super.onCleared()
        Timber.d("Call log observer unregistered")
        // Unregisters through the observer's own context and observer instance, then cancels the
        // scope so that pending refreshes and cached paging flows stop.
        callLogObserver.context.contentResolver.unregisterContentObserver(callLogObserver.observer)
        scope.cancel()
    }

    /**
     * Its one subtype carries everything the menu needs, and contactId holds the id resolved by
     * navigateToMenu.
     */
    sealed class UiState {
        class MenuNavigation(
                val contactId: Long,
                val callLogId: String,
                val phoneNumber: String?,
                val recordId: Long?,
                val type: Type?,
                val severity: Severity?,
                val origin: Origin?,
                val name: String?,
                val isStarred: Boolean,
                val subtitle: String?,
                val note: String?,
                val isRead: Boolean,
        ): UiState()
    }

    /**
     * Key for distinctBy in MappingCollector, so records that share a value collapse to the first
     * one.
     */
    private object PhoneNumberSelector : (FilterRecord) -> String {
        override fun invoke(record: FilterRecord): String = record.value
    }

    /**
     * Builds a CallItem from a FilterRecord and uses the view model only for its display name
     * formatter.
     */
    internal class RecordToItemMapper(
            private val viewModel: CallLogViewModel,
    ) : (FilterRecord) -> CallItem {
        override fun invoke(record: FilterRecord): CallItem {
            val id = record.id
            var phoneNumber = record.value
            // The number gets a leading plus only if libphonenumber parses it in that form. With a
            // null region, parsing needs an international number, so digits that begin with a
            // valid country code gain the plus, and anything that fails to parse is kept
            // unchanged.
            try {
                val phoneNumberUtil = PhoneNumberUtil.getInstance()
                phoneNumberUtil.parse("+$phoneNumber", null)
                phoneNumber = "+${phoneNumber}"
            } catch (e: Exception) {
                // not parsable with a leading "+", keep the number as it is
            }
            val displayName = viewModel.formatFilterRecordDisplayName.displayName(record)
            val holderFirstName = record.holderFirstName
            val holderLastName = record.holderLastName
            return CallItem(
                id = id,
                phoneNumber = phoneNumber,
                displayName = displayName,
                firstName = when {
                    // Holder names are used when either holder name is non-empty; the owner names
                    // apply only when both are empty.
                    !holderFirstName.isNullOrEmpty() -> holderFirstName
                    !holderLastName.isNullOrEmpty() -> holderFirstName
                    else -> record.ownerFirstName
                },
                lastName = when {
                    !holderFirstName.isNullOrEmpty() -> holderLastName
                    !holderLastName.isNullOrEmpty() -> holderLastName
                    else -> record.ownerLastName
                },
                severity = record.severity,
                origin = record.origin,
                type = record.type
            )
        }
    }

    /**
     * Nothing runs until collect is called, and each collection subscribes to source again through
     * a fresh mapping collector.
     */
    class MappedCallLogFlow(
            private val source: Flow<List<FilterRecord>>,
            private val viewModel: CallLogViewModel,
    ) : Flow<List<CallItem>> {
        override suspend fun collect(collector: FlowCollector<List<CallItem>>) {
            val mappingCollector = MappingCollector(collector, viewModel)
            source.collect(mappingCollector)
        }

        class MappingCollector(
                private val collector: FlowCollector<List<CallItem>>,
                private val viewModel: CallLogViewModel,
        ) : FlowCollector<List<FilterRecord>> {
            /**
             * For each emitted list, it keeps the first record per value in order, maps each one
             * to a CallItem and forwards the whole list. An empty list is forwarded as an empty
             * list.
             */
            override suspend fun emit(value: List<FilterRecord>) {
                val mappedValue = value.asSequence()
                    .distinctBy(PhoneNumberSelector)
                    .map(RecordToItemMapper(viewModel))
                    .toList()

                collector.emit(mappedValue)
            }
        }
    }

    /**
     * Only logs uncaught coroutine failures from the view model's scope.
     */
    private object Logging {
        val exceptionHandler = CoroutineExceptionHandler { context, exception ->
            Timber.d("Unhandled coroutine exception in $context: $exception")
        }
    }
}
