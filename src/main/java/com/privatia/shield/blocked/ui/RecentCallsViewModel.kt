/*
 * Holds the recent calls screen's state: a filter LiveData that switchMap turns into the paged
 * call list, a search query flow, account status, and a navigationEvents LiveData written by the
 * navigateToItem and navigateToMenu extensions. On creation it launches RefreshCallLogJob in its
 * own scope and registers a CallLogObserver built with a RefreshCallLogsAction. onCleared
 * unregisters that observer and cancels the scope. The extensions use viewModelScope, not this
 * scope.
 */
package com.privatia.shield.blocked.ui

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap

import calllog.SortAndFilteringOptions
import app.contacts.ContactsRepositoryHolder
import data.calllog.CallLogObserver
import domain.ObserveCallLogs
import domain.RefreshCallLogs
import app.domain.TimestampFormatter
import app.domain.UserRepositoryHolder
import app.integration.RemoteFeatureController
import app.blocked.nav.CallLogExceptionHandler
import app.blocked.nav.FreemiumStatusFlow
import app.blocked.nav.RecentCallsPagerFactory
import app.blocked.nav.RefreshCallLogJob
import app.blocked.nav.RefreshCallLogsAction
import app.blocked.usecases.CallLogUseCase

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type
import stml.shield.stmlsmscommon.domain.service.FeatureController
import stml.shield.stmlsmscommon.utils.DispatchersProvider

import xs.AppLogger

class RecentCallsViewModel(
    context: Context,
    val refreshCallLogs: RefreshCallLogs,
    val observeCallLogs: ObserveCallLogs,
    val findContacts: ContactsRepositoryHolder,
    val dispatchersProvider: DispatchersProvider,
    val findPositionOfCallLog: CallLogUseCase,
    val formatLogDatetime: TimestampFormatter,
    accountInfo: UserRepositoryHolder,
    featureController: RemoteFeatureController
) : ViewModel() {

    /**
     * Time of the last menu navigation that was started. The starting value of 0 lets the first
     * call through, and navigateToMenu drops calls made within navigationCooldownMs of it.
     */
    var lastNavigationTime = 0L

    /**
     * Exposes the constructor's RemoteFeatureController under the FeatureController type. This
     * assignment compiles only because the former is a subtype of the latter.
     */
    val featureController: FeatureController = featureController

    /**
     * A separate scope on the main dispatcher. SupervisorJob keeps one failing child from
     * cancelling its siblings, and a CallLogExceptionHandler element is added. Since it is not
     * viewModelScope, only the explicit cancel in onCleared ends it.
     */
    val scope = CoroutineScope(
        Dispatchers.Main +
                SupervisorJob() +
                CallLogExceptionHandler(CoroutineExceptionHandler.Key)
    )
    val callLogObserver = CallLogObserver(context, RefreshCallLogsAction(this))

    /**
     * Properties declared below this block, such as filter and navigationEvents, are initialized
     * only after it runs, in declaration order.
     */
    init {
        AppLogger.k("Refresh call logs called")
        scope.launch { RefreshCallLogJob(this@RecentCallsViewModel)() }
        // If registration throws SecurityException, it is logged and construction carries on
        // without a registered observer.
        try {
            callLogObserver.register()
            AppLogger.k("Call log observer registered")
        } catch (e: SecurityException) {
            AppLogger.d("Security exception provide call log permission")
        }
    }

    val filter = MutableLiveData(SortAndFilteringOptions.DEFAULT)
    val searchQuery = MutableStateFlow("")

    val searchQueryLiveData = searchQuery.asLiveData()
    val accountStatus = FreemiumStatusFlow(accountInfo.userRepository.observeAccountChanges())
    /**
     * switchMap swaps in a new list source each time filter changes and stops observing the
     * previous one.
     */
    val filteredLogs = filter.switchMap(RecentCallsPagerFactory(this))

    /**
     * LiveData keeps the latest event and hands it to any observer that subscribes later.
     */
    val navigationEvents: MutableLiveData<NavigationEvent> = MutableLiveData()

    /**
     * Milliseconds, compared in navigateToMenu with a Long time difference. The Int widens to Long
     * for that comparison.
     */
    val navigationCooldownMs = 500

    /**
     * Closed set of navigation events, so a when expression over it can be exhaustive.
     */
    sealed class NavigationEvent {
        /**
         * contactId is Long.MIN_VALUE when navigateToMenu found no contact.
         */
        data class NavigateToMenuEvent(
            val contactId: Long,
            val callLogId: String,
            val phoneNumber: String?,
            val rawContactId: Long?,
            val type: Type?,
            val severity: Severity?,
            val origin: Origin?,
            val displayName: String?,
            val blocked: Boolean,
            val formattedDate: String?,
            val subtitle: String?,
            val hasContact: Boolean
        ) : NavigationEvent()

        data class NavigateToItemEvent(val position: Int) : NavigationEvent()
    }

    /**
     * The observer is removed through its context's contentResolver.
     */
    override fun onCleared() {
        super.onCleared()
        AppLogger.k("Call log observer unregistered")
        callLogObserver.context.contentResolver.unregisterContentObserver(callLogObserver.observer)
        scope.cancel()
    }
}
