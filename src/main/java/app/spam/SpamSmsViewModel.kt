/*
 * Pages spam SMS messages for display, filtered by an optional type read from saved state, and
 * turns a tapped message into a detail state for the UI. A change to the sort and filter options
 * builds a new paged flow, and each search query emission re-emits the current page data. An SMS
 * database sync runs once at construction and again whenever the sync observer fires. All work
 * shares one main-thread scope, which onCleared cancels after unregistering the observer.
 */
package app.spam

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.paging.cachedIn
import app.blocked.usecases.ContactsPagingFactory
import app.blocked.usecases.SpamMessage
import app.blocked.usecases.pagedContacts
import app.galberia.ui.RecentSmsUi
import app.contacts.ContactsRepositoryHolder
import app.domain.CallLogRepositoryHolderC
import app.domain.TimestampFormatter
import app.mail.helpers.AppLanguageManager
import app.mail.helpers.TelephonyUtils
import calllog.SortAndFilteringOptions
import com.privatia.shield.core.domain.model.SmsPayload
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import topspammers.ObserveTopSpammers
import timber.log.Timber
import xyz.fenvaria.messenger.shared.data.usecases.SyncSmsDatabase

/**
 * The context is cast to Application, so passing any other kind of Context throws
 * ClassCastException at construction.
 */
class SpamSmsViewModel(
    savedStateHandle: SavedStateHandle,
    context: Context,
    languageManager: AppLanguageManager,
    refreshCallLogs: CallLogRepositoryHolderC,
    private val getAllMessagesWithStmlInfo: ContactsPagingFactory,
    observeTopSpammers: ObserveTopSpammers,
    private val dispatchersProvider: DispatchersProvider,
    telephonyUtils: TelephonyUtils,
    private val findContacts: ContactsRepositoryHolder,
    @JvmField val formatLogDatetime: TimestampFormatter,
    private val syncSmsDatabase: SyncSmsDatabase,
) : AndroidViewModel(context as Application) {
    /**
     * Holds the last detail state built by navigateToMenu; it is set from the main-dispatcher
     * scope, so assigning value directly is allowed.
     */
    val uiState: MutableLiveData<UiState> = MutableLiveData<UiState>()
    /**
     * Throttle window for navigateToMenu: with lastSyncTime at 1000, a call at 1400 is dropped
     * (1400 <= 1500), while one at 1501 goes through.
     */
    private val throttleMillis: Int = 500

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings, such as the paging
     * caches, and ExceptionLogger logs whatever a child throws.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob() + ExceptionLogger())
    /**
     * Assigned in init from registerObserver and invoked in onCleared; it is null if
     * registerObserver returns null.
     */
    val unregisterSyncObserver: (() -> Unit)?

    val spamSmsType: String? = savedStateHandle["spam_sms_type"]

    /**
     * Read and written only by navigateToMenu, as the throttle timestamp.
     */
    private var lastSyncTime = 0L

    /**
     * The initial options are the defaults, with the type filter deserialized from spamSmsType.
     */
    val sortAndFilterOptions = MutableLiveData<SortAndFilteringOptions>(
        SortAndFilteringOptions.DEFAULT.toBuilder().setType(spamSmsType?.let { Type.deserialize(it) })
            .build()
    )

    /**
     * Only emissions of this flow matter to results, because combine discards the query text.
     */
    val searchQuery = MutableStateFlow("")
    val searchQueryLiveData = searchQuery.asLiveData()

    /**
     * Every new options value builds a fresh pager and caches it in the scope, and switchMap drops
     * the previous LiveData.
     */
    val results =
        sortAndFilterOptions.switchMap { sortAndFilteringOptions ->

            val base = getAllMessagesWithStmlInfo.pagedContacts(
                scope = scope,
                sortAndFiltering = sortAndFilteringOptions,
                forceRefresh = true,
                dbCursorMap = SpamSmsUiLambda(this@SpamSmsViewModel, null) as suspend (SpamMessage) -> RecentSmsUi
            ).flowOn(dispatchersProvider.io()).cachedIn(scope)

            // Combining with searchQuery re-sends the latest PagingData whenever the query
            // changes, and debounce keeps only the last emission of a burst within 500 ms.
            base
                .combine(searchQuery) { pagingData, _ -> pagingData }
                .debounce(500L)
                .asLiveData()
        }

    init {
        // Each observer callback starts its own sync on the IO dispatcher, so callbacks that fire
        // close together can run overlapping syncs.
        unregisterSyncObserver = syncSmsDatabase.registerObserver {
            scope.launch {
                withContext(dispatchersProvider.io()) {
                    syncSmsDatabase()
                }
            }
        }

        // Starts the initial sync as soon as the view model is created.
        scope.launch {
            withContext(dispatchersProvider.io()) {
                syncSmsDatabase()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Cancelling the scope also stops the cached paging flows, any running syncs and any
        // pending contact lookup.
        unregisterSyncObserver?.invoke()
        scope.cancel()
    }



    /**
     * The element is keyed as CoroutineExceptionHandler, so it takes the handler slot in the
     * scope's context.
     */
    private class ExceptionLogger : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Timber.e(exception, "Uncaught exception in SpamSmsViewModel scope")
        }
    }

    sealed class UiState {
        data class SmsDetailsState(
            val payload: SmsPayload?,
            val contactId: Long?,
            val timestamp: Long?,
            val address: String?,
            val contactName: String?,
            val body: String?,
            val displayName: String?,
            val formattedDate: String?,
            val origin: Origin?,
            val severity: Severity?,
            val type: Type?,
            val isSpam: Boolean,
            val isBlocked: Boolean,
            val isOutgoing: Boolean,
        ) : UiState()
    }

    /**
     * Drops calls inside the throttle window, resolves a contact id off the main thread, then
     * publishes every argument as one SmsDetailsState.
     */
    fun navigateToMenu(
        payload: SmsPayload?,
        address: String?,
        contactName: String?,
        unformattedDate: Long?,
        body: String?,
        displayName: String?,
        formattedDate: String?,
        origin: Origin?,
        severity: Severity?,
        type: Type?,
        isSpam: Boolean,
        isBlocked: Boolean,
        isOutgoing: Boolean,
    ) {
        scope.launch {
            // Ignore repeated requests that arrive within the throttle window
            if (System.currentTimeMillis() <= lastSyncTime + throttleMillis)
                return@launch
            // Stamped before the lookup as well, so requests arriving while it runs are ignored.
            lastSyncTime = System.currentTimeMillis()

            // The id is null when contactName or address is null, or when no contact matches;
            // otherwise it is the first match's contactId.
            val contactId = withContext(dispatchersProvider.io()) {
                if (contactName == null) {
                    return@withContext null
                }
                return@withContext findContacts.repository.findContactsByNumber(address ?: return@withContext null, false)
                    ?.firstOrNull()?.contactId
            }

            uiState.value = UiState.SmsDetailsState(
                payload,
                contactId,
                unformattedDate,
                address,
                contactName,
                body,
                displayName,
                formattedDate,
                origin,
                severity,
                type,
                isSpam,
                isBlocked,
                isOutgoing,
            )

            // Stamping again after the lookup makes the throttle window count from completion, so
            // a slow lookup still blocks calls for 500 ms afterwards.
            lastSyncTime = System.currentTimeMillis()
        }
    }



}
