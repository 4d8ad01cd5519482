/*
 * Backs a recent-emails screen by tracking which filtering account is selected and by loading
 * stored messages for a list config. The selected uuid and the live account list feed two
 * mediators: one resolves the chosen account and the other builds the account picker items.
 * setMessageListConfig starts a background load whose result reaches uiState through
 * MessageListObserver. forceRefreshData only does something after a config has been set and before
 * resetMessageList clears it. Navigate events are emitted only when the login repository check
 * returns false.
 */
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
import com.example.mailantispamtest.model.MessageListConfig
import com.example.mailantispamtest.model.MessageListItem
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.mailstore.LocalStoreProvider
import kotlinx.coroutines.Dispatchers
import messagelist.MessageListState
import ralnetec.ui.MessageListObserver

/**
 * Both use cases are read only for their emailRepository: getEmailFilteringInfo supplies the
 * initial selection and observeMailAccounts supplies the live list.
 */
class RecentEmailsViewModel(
    private val observeMailAccounts: EmailDeleteUseCase,
    private val getEmailFilteringInfo: GetEmailFilteringInfo,
    savedStateHandle: SavedStateHandle,
    val isFreemium: IsFreemiumUser,
    private val isUserLogoutInProgress: LoginRepositoryHolderD
) : ViewModel(), KoinComponent {
    /**
     * Nothing here assigns it, so reading it before a caller sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navigator: Navigator
    /**
     * The saved-state argument wins; otherwise the accountUuid of the first stored filtering
     * account is used, and the selection stays null if that is null.
     */
    val selectedAccountUuid = MutableLiveData<String?>(
        (if (savedStateHandle.contains("accountUuid")) savedStateHandle.get<String>("accountUuid") else null)
            ?: getEmailFilteringInfo.emailRepository.getEmailFilteringAccounts().firstOrNull()?.accountUuid
    )
    /**
     * A missing key means false, but a key present with a null value throws.
     */
    val spamFolder: Boolean =
        if (savedStateHandle.contains("spamFolder")) (savedStateHandle.get<Boolean>("spamFolder")
            ?: throw IllegalArgumentException("Argument \"spamFolder\" of type boolean does not support null values")) else false
    /**
     * The builder emits one LiveData made from the repository flow, and switchMap { it } flattens
     * it so observers get the lists themselves; the value stays null until the first list arrives.
     */
    val filteringEmailAccounts: LiveData<List<EmailFilteringInfoV2>> =
        liveData(viewModelScope.coroutineContext) {
            emit(observeMailAccounts.emailRepository.observeEmailFilteringInfo().asLiveData())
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
            // Each new list re-resolves the current uuid, so a selection held back earlier takes
            // effect here.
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
            // For example, a list of two accounts with a null selection gives two DialogModels
            // paired with "".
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

    /**
     * It is fed only by the source that setMessageListConfig attaches.
     */
    val uiState = MediatorLiveData<MessageListState>()
    val showLoading = MutableLiveData<Boolean>()
    val events = MutableLiveData<RecentViewEvent>()

    sealed class RecentViewEvent {
        object Navigate : RecentViewEvent()
    }

    /**
     * Navigation is suppressed while a logout is in progress.
     */
    fun navigateIfNotLoggingOut() {
        // the repository answers "logout in progress" under the name isAuthenticated
        if (!isUserLogoutInProgress.loginRepository.isAuthenticated())
            // This setter must run on the main thread, and because LiveData keeps the value, a
            // newly attached observer receives Navigate again.
            events.value =
                RecentViewEvent.Navigate
    }

    private var messageList: LiveData<MessageListState>? = null
    private var messageListConfig: MessageListConfig? = null

    /** Shows the stored messages the config's search finds, newest first unless it says otherwise. */
    fun setMessageListConfig(config: MessageListConfig) {
        messageListConfig = config
        // Detaching the previous source stops an older, slower load from overwriting the state of
        // a newer config.
        messageList?.let { uiState.removeSource(it) }
        showLoading.value = true
        // The load runs on IO and starts only once uiState has an active observer.
        val source = liveData(viewModelScope.coroutineContext + Dispatchers.IO) { emit(loadMessageList(config)) }
        messageList = source
        uiState.addSource(source, MessageListObserver(this))
    }

    private fun loadMessageList(config: MessageListConfig): MessageListState {
        val preferences = DI.get<Preferences>()
        val localStoreProvider = DI.get<LocalStoreProvider>()
        // Uuids that preferences cannot resolve are dropped without an error.
        val accounts = config.search.accountUuids.mapNotNull { preferences.getAccount(it) }
        val messages = accounts.flatMap { localStoreProvider.getInstance(it).search(config.search) }
        val items = messages.map { message ->
            val sender = message.from.firstOrNull()
            // The sender shows its personal name, else its address, else ""; a missing internal
            // date sorts as 0.
            MessageListItem(message.databaseId, message.databaseId, message.uid,
                sender?.personal ?: sender?.address ?: "", sender, message.subject, "",
                message.internalDate?.time ?: 0L)
        }.sortedBy { it.messageDate }.let { if (config.sortDateAscending) it else it.reversed() }
        // The store is asked about more messages only for exactly one resolved account and one
        // folder; any other combination gives false.
        val hasMore = accounts.size == 1 && config.search.folderIds.size == 1 &&
            localStoreProvider.getInstance(accounts[0]).getFolder(config.search.folderIds[0]).hasMoreMessages()
        return MessageListState(items, hasMore, false)
    }

    /**
     * Rebuilding from the same config restarts the load and sets showLoading to true again.
     */
    fun forceRefreshData() {
        messageListConfig?.let { setMessageListConfig(it) }
    }

    /**
     * uiState keeps its last value, because removing a source does not clear it.
     */
    fun resetMessageList() {
        messageList?.let { uiState.removeSource(it) }
        messageList = null
        messageListConfig = null
    }

    /** Selects the first linked mailbox; false when there is none. */
    fun navigateFirstAccount(): Boolean {
        val first = filteringEmailAccounts.value?.firstOrNull() ?: return false
        // It also returns false when the first account is already selected, which leaves the
        // selection untouched.
        if (first.accountUuid == selectedAccountUuid.value) return false
        // The selectedAccount mediator then resolves this uuid against the loaded list.
        selectedAccountUuid.value = first.accountUuid
        return true
    }

    /**
     * An authentication failure takes the same path, so it also does nothing while the check
     * returns true.
     */
    fun onAuthenticationFailed() {
        navigateIfNotLoggingOut()
    }
}
