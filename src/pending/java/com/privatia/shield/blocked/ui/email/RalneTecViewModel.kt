package com.privatia.shield.blocked.ui.email

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import dialog.DialogModel
import app.blocked.usecases.IsFreemiumUser
import logging.AppLogger
import app.domain.LoginRepositoryHolderD
import app.email.EmailDeleteUseCase
import app.email.GetEmailFilteringInfo
import navigation.AccountService
import navigation.Navigator
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pn.a0_2
import uistate.UiState

class RalneTecViewModel(
    private val observeMailAccounts: EmailDeleteUseCase,
    private val getEmailFilteringInfo: GetEmailFilteringInfo,
    savedStateHandle: SavedStateHandle,
    private val isFreemium: IsFreemiumUser,
    private val isUserLogoutInProgress: LoginRepositoryHolderD
) : ViewModel(), KoinComponent {
    lateinit var navigator: Navigator
    /**
     * The saved-state argument wins; otherwise the accountUuid from a0_2.H over the stored
     * filtering list is used, and the selection stays null if that is null.
     */
    val selectedAccountUuid = MutableLiveData<String?>(
        (if (savedStateHandle.contains("accountUuid")) savedStateHandle.get<String>("accountUuid") else null)
            ?: a0_2.H(getEmailFilteringInfo.emailRepository.getFilteringInfoList())?.accountUuid
    )
    /**
     * A missing key means false, but a key present with a null value throws.
     */
    val spamFolder: Boolean =
        if (savedStateHandle.contains("spamFolder")) (savedStateHandle.get<Boolean>("spamFolder")
            ?: throw IllegalArgumentException("Argument \"spamFolder\" of type boolean does not support null values")) else false
    val filteringEmailAccounts: LiveData<List<EmailFilteringInfoV2>> =
        liveData(viewModelScope.coroutineContext) {
            emit(observeMailAccounts.emailRepository.observeFilteringInfo().asLiveData())
        }.switchMap { it }

    val selectedAccount =
        MediatorLiveData<EmailFilteringInfoV2>().apply {
            addSource(selectedAccountUuid.distinctUntilChanged()) { accountUuid ->
                AppLogger.logger.log("Current account: $accountUuid")
                // A selection made before the account list arrives is held back; the list source
                // resolves it once loaded. An unknown uuid yields null.
                if (filteringEmailAccounts.value != null)
                    value = filteringEmailAccounts.value?.find { it -> it.accountUuid == accountUuid }
            }
            addSource(filteringEmailAccounts.distinctUntilChanged()) {
                AppLogger.logger.log("Current account: $it")
                value = it.find { it.accountUuid == selectedAccountUuid.value }
            }
        }.distinctUntilChanged()

    /**
     * Rebuilt when either the selection or the list changes; a missing list becomes empty and a
     * null selection becomes "".
     */
    val accountItems: LiveData<Pair<List<DialogModel>, String>> =
        MediatorLiveData<Pair<List<EmailFilteringInfoV2>, String>>().apply {
            addSource(selectedAccountUuid.distinctUntilChanged()) { accountUuid ->
                value = (filteringEmailAccounts.value ?: emptyList()) to (accountUuid ?: "")
            }
            addSource(filteringEmailAccounts.distinctUntilChanged()) { it ->
                value = (it ?: emptyList()) to (selectedAccountUuid.value ?: "")
            }
        }.map { (accounts, selected) ->
            accounts.map { DialogModel(it.accountUuid, it.email, true) } to selected
        }

    /**
     * Resolved from Koin on first access only, then reused.
     */
    val accountService = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<AccountService>()
    }

    val uiState = MediatorLiveData<UiState>()
    val showLoading = MutableLiveData<Boolean>()
    val events = MutableLiveData<RecentViewEvent>()

    sealed class RecentViewEvent {
        object Navigate : RecentViewEvent()
    }

    /**
     * Navigation is suppressed while a logout is in progress.
     */
    fun navigateIfNotLoggingOut() {
        if (!isUserLogoutInProgress.loginRepository.isLogoutInProgress())
            events.value =
                RecentViewEvent.Navigate
    }
}
