/*
 * Holds the recent-SMS screen's state: a search query, the account state, a filter that switches
 * which paged items are shown, and a screen-state LiveData fed by throttled navigation coroutines.
 * A private Main-dispatcher scope runs those coroutines and the SMS database sync. The sync runs
 * once at creation and again on every change the sync observer reports. Clearing the model
 * unregisters that observer and cancels the scope.
 */
package app.galberia

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.asLiveData
import app.blocked.usecases.ContactsPagingFactory
import app.blocked.usecases.SmsRepositoryHolder
import app.contacts.ContactsRepositoryHolder
import app.domain.TimestampFormatter
import app.galberia.ui.RecentSmsUi
import app.domain.UserRepositoryHolder
import app.integration.RemoteFeatureController
import calllog.SortAndFilteringOptions
import com.privatia.shield.core.domain.model.SmsPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import xyz.fenvaria.messenger.shared.data.usecases.SyncSmsDatabase

class RecentSmsViewModel(
    context: Context,
    private val getAllMessagesPageWithStmlInfo: ContactsPagingFactory,
    val dispatchersProvider: DispatchersProvider,
    val findContacts: ContactsRepositoryHolder,
    private val formatLogDatetime: TimestampFormatter,
    val findPositionOfSmsLog: SmsRepositoryHolder,
    private val syncSmsDatabase: SyncSmsDatabase,
    accountInfo: UserRepositoryHolder,
    featureController: RemoteFeatureController
) : AndroidViewModel(context as Application) {

    /**
     * Read and written by navigateToMenuCoroutine for throttling; starting at 0 lets the first
     * request through.
     */
    var lastUpdateTime = 0L
    /**
     * This is the model's own scope on Main. Its supervisor job keeps one failed child from
     * cancelling the others, and it is cancelled in onCleared. Inside the class this member takes
     * precedence over the library's viewModelScope extension.
     */
    val viewModelScope = CoroutineScope(SupervisorJob() + Dispatchers.Main + LoggingExceptionHandler())

    val searchQuery = MutableStateFlow("")
    val searchQueryLiveData = searchQuery.asLiveData()

    val accountState = FreemiumFlow(accountInfo.userRepository.observeAccount()).distinctUntilChanged()

    val filterLiveData = MutableLiveData(SortAndFilteringOptions.DEFAULT)
    /**
     * Each new filter value swaps visibleItems to the LiveData that launch returns for that value,
     * dropping the previous source.
     */
    val visibleItems = filterLiveData.switchMap(
        RecentSmsStateLauncher(this, featureController)::launch
    )

    /**
     * Declared after viewModelScope, so the scope is already set when this initializer runs; every
     * reported change launches another sync on IO.
     */
    private val unregisterObserver: (() -> Unit)? = syncSmsDatabase.registerObserver {
        viewModelScope.launch {
            withContext(dispatchersProvider.io()) {
                syncSmsDatabase.invoke()
            }
        }
    }

    init {
        viewModelScope.launch {
            withContext(dispatchersProvider.io()) {
                syncSmsDatabase.invoke()
            }
        }
    }

    /**
     * Unregistering first stops new syncs from being launched; cancelling the scope then stops
     * syncs and navigation coroutines still running.
     */
    override fun onCleared() {
        super.onCleared()
        unregisterObserver?.invoke()
        viewModelScope.cancel()
    }

    // The members the fragment, its launcher and its coroutine body call, under their names.
    val allMessagesPageUseCase get() = getAllMessagesPageWithStmlInfo
    val logDateFormatter get() = formatLogDatetime
    val freemiumState get() = accountState

    /** The paged conversations' items become rows through the compiler-made body RecentSmsUiLambda. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getMessagesList(message: Any) = (RecentSmsUiLambda(this, null) as suspend (Any) -> Any)(message) as RecentSmsUi

    /**
     * A StateFlow ignores a value equal to its current one, so repeating the same query does not
     * re-emit.
     */
    fun updateSearchQuery(query: String) {
        searchQuery.value = query
    }

    fun navigateToItem(itemId: Long) {
        viewModelScope.launch { navigateToItemCoroutine(this@RecentSmsViewModel, itemId) }
    }

    fun navigateToMenu(
        matcherId: String?, phone: String?, datestamp: Long?, type: Type?, severity: Severity?, origin: Origin?,
        contactName: String?, firstName: String?, lastName: String?, isIncoming: Boolean, isBlocked: Boolean,
        payload: SmsPayload, isRead: Boolean,
    ) {
        viewModelScope.launch {
            // Arguments are passed by position, so each one fills the parameter in the same slot
            // of navigateToMenuCoroutine, whatever its name.
            navigateToMenuCoroutine(this@RecentSmsViewModel, matcherId, phone, datestamp, type, severity, origin,
                contactName, firstName, lastName, isIncoming, isBlocked, payload, isRead)
        }
    }

    /**
     * Set through value, which needs the main thread; both navigation coroutines write it after
     * withContext returns them to the scope's Main dispatcher.
     */
    val uiState = MutableLiveData<ScreenState>()
    val throttleMillis = 500

    /**
     * PositionState carries a list position to scroll to, and LoadedState carries one message's
     * menu data. Neither is a data class, so two states with equal fields are not equal.
     */
    sealed class ScreenState {
        class PositionState(val position: Int) : ScreenState()
        class LoadedState(
            val payload: SmsPayload,
            val id: Long?,
            val timestamp: Long?,
            val address: String?,
            val body: String?,
            val contactName: String?,
            val snippet: String?,
            val photoUri: String?,
            val origin: Origin?,
            val severity: Severity?,
            val type: Type?,
            val isIncoming: Boolean,
            val isRead: Boolean,
            val isBlocked: Boolean
        ) : ScreenState()
    }
}
