/*
 * Drives a screen from LiveData built on injected use cases and repositories. Each range passed to
 * setFilterRange loads stats through filterRangeStats. filteredStats merges those stats with
 * permissionsState, and applyPermissions blanks each channel that lacks permission. Construction
 * clears the call-log sync state and tries to register a call-log content observer. onCleared
 * unregisters that observer and cancels the private coroutine scope.
 */
package com.privatia.shield.blocked

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap

import data.calllog.CallLogObserver
import app.domain.CallLogRepositoryHolderC
import app.domain.FilteredStatsUseCase
import app.domain.UserRepositoryHolder
import app.email.EmailDeleteUseCase
import app.integration.RemoteFeatureController
import logging.AppLogger
import repository.AccountStore
import app.blocked.ui.CallsSelector
import app.blocked.ui.EmailAccountsInfoFlow
import app.blocked.ui.EmailStatsSelector
import app.blocked.ui.FilteredStatsLoader
import app.blocked.ui.FreemiumAccountSelector
import app.blocked.ui.LoggingExceptionHandler
import app.blocked.ui.RefreshCallLogsObserver
import app.blocked.ui.SmsStatsSelector

import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import com.privatia.shield.core.domain.model.FilteredStat
import com.privatia.shield.core.domain.model.FilteredStatCalls
import com.privatia.shield.core.domain.model.FilteredStats

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import stml.shield.stmlsmscommon.domain.service.FeatureController
import stml.shield.stmlsmscommon.utils.DispatchersProvider

class BlockedViewModel(
    context: Context,
    val observeFilteredStats: FilteredStatsUseCase,
    val observeEmailFilteringInfo: EmailDeleteUseCase,
    val refreshCallLogs: CallLogRepositoryHolderC,
    val dispatchersProvider: DispatchersProvider,
    val userRepository: AccountStore,
    accountInfo: UserRepositoryHolder,
    featureController: RemoteFeatureController,
) : AndroidViewModel(context as Application) {

    data class PermissionsAndEmailState(
        val callPermissionsGiven: Boolean,
        val smsPermissionsGiven: Boolean,
        val emailPermissionGiven: Boolean,
    )

    /**
     * Screen destinations posted to navigationEvents; only OpenAccount carries data, the account
     * UUID to open.
     */
    sealed class NavigationEvent {
        object ShowPermissions : NavigationEvent()
        object ShowHome : NavigationEvent()
        class OpenAccount(val accountUuid: String) : NavigationEvent()
        object CloseScreen : NavigationEvent()
        object ShowSms : NavigationEvent()
        object ShowEmail : NavigationEvent()
    }

    val featureController: FeatureController = featureController

    var observedAt = 0L
    var pendingQuery: String? = null
    var pendingContactId = 0L

    init {
        MutableLiveData<String>().value = "Blocked Screen (Home)"
    }

    val filterRange = MutableLiveData<Pair<Long, Long>>()

    /**
     * SupervisorJob keeps one failing coroutine from cancelling the others or the scope. This
     * plain scope is not tied to the ViewModel, so onCleared must cancel it.
     */
    val viewModelScope =
        CoroutineScope(Dispatchers.Main + SupervisorJob() + LoggingExceptionHandler(CoroutineExceptionHandler.Key))

    /**
     * The builder emits one inner LiveData and switchMap flattens it, so observers receive the
     * lists directly; resolveAccountNavigation reads the first entry.
     */
    val callLogs: LiveData<List<EmailFilteringInfoV2>> =
        liveData<LiveData<List<EmailFilteringInfoV2>>>(viewModelScope.coroutineContext) {
            EmailAccountsInfoFlow(this@BlockedViewModel)(this)
        }.switchMap { it }

    val searchQuery = MutableLiveData("")

    /**
     * distinctUntilChanged drops a mapped value equal to the previous one, so repeated equal
     * results do not re-notify observers.
     */
    val accountFlow = accountInfo
        .userRepository
        .observeAccountChanges()
        .asLiveData()
        .map(FreemiumAccountSelector)
        .distinctUntilChanged()

    /**
     * Holds DEFAULT_ALL until a source added in the later init block emits; after that it holds
     * applyPermissions' result, which may be null.
     */
    val filteredStats = MediatorLiveData<FilteredStats>().apply {
        value = FilteredStats.DEFAULT_ALL
    }

    val callStats: LiveData<FilteredStatCalls?> = filteredStats.map(CallsSelector)

    init {
        filteredStats.map(SmsStatsSelector)
        filteredStats.map(EmailStatsSelector)
    }

    /**
     * Each new range swaps in the LiveData that FilteredStatsLoader returns for it.
     */
    val filterRangeStats: LiveData<FilteredStats?> = filterRange.switchMap(FilteredStatsLoader(this))

    val permissionsState = MutableLiveData<PermissionsAndEmailState>()

    /**
     * Runs during construction, so viewModelScope and dispatchersProvider must be initialised
     * above it.
     */
    init {
        refreshCallLog()
    }

    /**
     * Declared before callLogObserver so its false initialiser runs first; declared after, it
     * would overwrite the true set on successful registration.
     */
    var callLogObserverRegistered: Boolean = false

    /**
     * Without call-log permission, register throws SecurityException; the observer is still kept,
     * but the flag stays false so onCleared skips unregistering.
     */
    val callLogObserver = CallLogObserver(getApplication<Application>(), RefreshCallLogsObserver(this)).also { observer ->
        try {
            observer.register()
            callLogObserverRegistered = true
            AppLogger.info("Call log observer registered")
        } catch (e: SecurityException) {
            AppLogger.warn("Call log permission not given.")
        }
    }

    init {
        // Each source recomputes with the other's latest value; while either is unset,
        // filteredStats becomes null.
        filteredStats.addSource(filterRangeStats) { stats ->
            filteredStats.value = applyPermissions(permissionsState.value, stats)
        }
        filteredStats.addSource(permissionsState) { permissions ->
            filteredStats.value = applyPermissions(permissions, filterRangeStats.value)
        }
    }

    /**
     * Replaces the stats of every channel whose permission is missing with an empty placeholder.
     */
    fun applyPermissions(
        permissions: PermissionsAndEmailState?,
        stats: FilteredStats?
    ) : FilteredStats? {
        if (permissions == null) return null
        if (stats == null) return null
        val calls = stats.calls
        val sms = stats.sms
        val email = stats.email

        // Example: permissions (true, false, true) keep calls and email and replace sms with
        // FilteredStat(0, -1).
        return FilteredStats(
            calls = if (permissions.callPermissionsGiven) {
                calls
            } else {
                FilteredStatCalls(
                    0, 0, -1
                )
            },
            sms = if (permissions.smsPermissionsGiven) {
                sms
            } else {
                FilteredStat(
                    0, -1
                )
            },
            email = if (permissions.emailPermissionGiven) {
                email
            } else {
                FilteredStat(
                    0, -1
                )
            }
        )
    }

    fun refreshCallLog() {
        AppLogger.info("Refresh call logs called")
        viewModelScope.launch {
            // The repository call runs on the IO dispatcher, off the main-thread scope.
            withContext(dispatchersProvider.io()) {
                refreshCallLogs.callLogRepository.clearSyncState()
            }
        }
    }

    /**
     * A null bound widens to the Long extreme: setFilterRange(null, 500) sets (Long.MIN_VALUE,
     * 500) and triggers a reload.
     */
    fun setFilterRange(start: Long?, end: Long?) {
        filterRange.value = (start?.let { start } ?: Long.MIN_VALUE) to
                (end?.let { end } ?: Long.MAX_VALUE)
    }

    val navigationEvents = MutableLiveData<NavigationEvent?>()

    fun resolveAccountNavigation() {
        val state = permissionsState.value

        // A null state counts as not granted, so the screen closes.
        if (state?.emailPermissionGiven != true) {
            navigationEvents.value = NavigationEvent.CloseScreen
            return
        }

        // Nothing is posted when no list has arrived or it is empty.
        val accounts = callLogs.value ?: return
        val accountUuid = accounts.firstOrNull()?.accountUuid ?: return
        navigationEvents.value = NavigationEvent.OpenAccount(accountUuid)
    }

    /**
     * Unregisters only a registered observer, then cancels pending refresh coroutines before the
     * base cleanup.
     */
    override fun onCleared() {
        if (callLogObserverRegistered) {
            callLogObserver.context.contentResolver.unregisterContentObserver(callLogObserver.observer)
            callLogObserverRegistered = false
        }
        viewModelScope.cancel()
        super.onCleared()
    }


}
