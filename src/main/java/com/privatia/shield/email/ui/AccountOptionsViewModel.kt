/*
 * Holds the state of the options screen for one linked mailbox and the steps that test and save
 * it. Stored filtering settings flow from the repository into filteringInfo and are mapped into a
 * saved spam folder and frequency. MediatorLiveData fields then merge those with the user's edits
 * to decide whether the test button is enabled and whether anything changed. verifyAccount applies
 * a typed password and either asks for OAuth sign-in or calls checkConnection, which logs in off
 * the main thread and then shows the folders, reports success, asks to sign in again or sets a
 * connection error. The small classes at the bottom are the observer functions those mediators
 * use, each recomputing its value from the emitted value plus the view model's other fields.
 */
package com.privatia.shield.email.ui

import androidx.lifecycle.Observer
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.email.EmailRepoContextHolder
import app.email.GetUserEmailRestrictions
import app.email.RemoveFilterEmailAccount
import com.melletix.k9.Account
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.mail.oauth.OAuth2Provider
import com.melletix.k9.mailstore.DisplayFolder
import email.setup.ShowFoldersCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.EmailPayloadProcessor
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import com.melletix.k9.mail.AuthType
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import kotlin.jvm.internal.FunctionAdapter

/**
 * The options of one linked mailbox (nav args initialSetup, accountUuid, tokenProvider): its spam
 * folder, check frequency and password, the connection test, and its removal.
 */
class AccountOptionsViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {
    /**
     * Only an initialSetup argument that is exactly true gives INITIAL_SETUP; a missing or false
     * argument gives SETTINGS.
     */
    enum class AccountSetupMode { INITIAL_SETUP, SETTINGS }

    /**
     * Data class equality over id, name and serverId is what the dirty checks compare.
     */
    data class SpamFolderInfo(val id: Long, val name: String, val serverId: String)

    sealed class FoldersResult {
        /**
         * The viewState mediator turns this into ViewState.Folders, passing showHidden as start.
         */
        data class Loaded(val folders: List<DisplayFolder>, val showHidden: Boolean) : FoldersResult()
    }

    sealed class ViewState {
        data class Folders(val folders: List<DisplayFolder>, val start: Boolean) : ViewState()
        object Dismiss : ViewState()
        object ConnectionTestRunning : ViewState()
        object Success : ViewState()
        /**
         * reauthorize is false when verifyAccount finds no password yet, and true when a
         * connection check has failed for an OAuth mailbox.
         */
        data class Authorize(val reauthorize: Boolean, val provider: OAuth2Provider, val account: Account) : ViewState()
    }

    sealed class ErrorState {
        object Delete : ErrorState()
        object Connection : ErrorState()
        data class Message(val message: String) : ErrorState()
    }

    /**
     * Result.Success on resultLiveData makes the init block push ViewState.Dismiss.
     */
    enum class Result { Success, Restricted, Error }

    sealed class Event {
        object DeleteFailed : Event()
    }

    /** The initial setup's saving also tells the server the new list of filtered mailboxes. */
    inner class DbUpdate {
        suspend fun run() = processor.emailRepo.updateRemoteEmailFilteringAccounts()
    }

    /**
     * Read once from the saved state, so it does not change for the life of the view model.
     */
    val setupMode = if (savedStateHandle.get<Boolean>("initialSetup") == true) AccountSetupMode.INITIAL_SETUP else AccountSetupMode.SETTINGS
    /**
     * Null when no uuid was passed or the preferences have no such account; verifyAccount and
     * checkConnection then do nothing.
     */
    var account: Account? = savedStateHandle.get<String>("accountUuid")?.let { Preferences.getPreferences(application).getAccount(it) }
    /** The uuid the filtering settings are stored under: none yet while the mailbox is being linked. */
    var accountUuid: String? = account?.uuid.takeIf { setupMode == AccountSetupMode.SETTINGS }
    /**
     * A non-null provider sends both connection flows to ViewState.Authorize instead of a plain
     * error.
     */
    internal val provider = OAuth2Provider.deserialize(savedStateHandle.get<String>("tokenProvider"))
    /**
     * Read once at construction; verifyAccount compares this copy with PLAIN, while the
     * AuthRequirement checks read the account's current settings.
     */
    val authType = account?.incomingServerSettings?.authenticationType

    internal val processor = EmailRepoContextHolder(application, DI.get(EmailPayloadProcessor::class.java))
    val dispatchersProvider: DispatchersProvider = DI.get(DispatchersProvider::class.java)
    val removeFilterEmailAccount: RemoveFilterEmailAccount = DI.get(RemoveFilterEmailAccount::class.java)
    val dbUpdate = DbUpdate()
    val scope: CoroutineScope get() = viewModelScope
    val folderSorter = FolderSorter

    /**
     * Filled once from the repository's list; in initial setup accountUuid is null, so the lookup
     * compares each entry's uuid against null.
     */
    val filteringInfo = MutableLiveData<EmailFilteringInfoV2?>(
        processor.emailRepo.getEmailFilteringAccounts().firstOrNull { it.accountUuid == accountUuid }
    )
    val savedSpamFolder: LiveData<SpamFolderInfo?> = filteringInfo.map(SpamFolderMapper)
    val savedFrequency: LiveData<Long?> = filteringInfo.map(SyncFrequencyMapper)
    /** The stored check frequency, for the spinner's first position. */
    val frequencyMillis: LiveData<Long?> get() = savedFrequency
    /**
     * Has no value until setFrequency is called, so the dirty checks see null until the user picks
     * a frequency.
     */
    val frequency = MutableLiveData<Long>()
    /** The folder the user picked; it wins over the stored one. */
    val defaultSpamFolder = MutableLiveData<SpamFolderInfo?>()
    /**
     * A new stored folder is replaced by the picked one when there is one, and a null pick keeps
     * the current value; e.g. stored "Junk" then picked "Spam" gives "Spam".
     */
    val spamFolder = MediatorLiveData<SpamFolderInfo>().apply {
        addSource(savedSpamFolder, DefaultFolderSetter(this, this@AccountOptionsViewModel))
        addSource(defaultSpamFolder, NullSafeFolderSetter(this))
    }
    /**
     * SpamIdUpdater writes only while this is still null, so once an id has been set, later folder
     * changes leave it unchanged.
     */
    val spamFolderId = MediatorLiveData<Long>().apply { addSource(spamFolder.map { it?.id }, SpamIdUpdater(this, this@AccountOptionsViewModel)) }
    /**
     * The stored password at construction time, the baseline the typed passwordInput is compared
     * with.
     */
    val password = MutableLiveData(account?.incomingServerSettings?.password)
    val passwordInput = MutableLiveData<String?>()
    /**
     * True only when a folder is chosen and, for PLAIN authentication, a non-blank password has
     * been typed.
     */
    val isTestEnabled = MediatorLiveData<Boolean>().apply {
        addSource(spamFolder, AuthRequirementCheckOnFolder(this, this@AccountOptionsViewModel))
        addSource(passwordInput, AuthRequirementCheckOnText(this, this@AccountOptionsViewModel))
    }
    /** Something differs from what is stored, so the test also saves it. */
    val isUpdateConnection = MediatorLiveData<Boolean>().apply {
        // Each source has its own observer that compares its new value with its counterpart and
        // then checks the other two field pairs.
        addSource(passwordInput, DirtyStateOnText(this, this@AccountOptionsViewModel))
        addSource(password, DirtyStateOnSecondText(this, this@AccountOptionsViewModel))
        addSource(frequency, DirtyStateOnSavedFrequency(this, this@AccountOptionsViewModel))
        addSource(savedFrequency, DirtyStateOnFrequency(this, this@AccountOptionsViewModel))
        addSource(savedSpamFolder, DirtyStateOnSpamFolder(this, this@AccountOptionsViewModel))
        addSource(spamFolder, DirtyStateOnSavedSpamFolder(this, this@AccountOptionsViewModel))
    }
    val isLoading = MutableLiveData(false)
    val isRestricted = MutableLiveData(false)
    val folders = MutableLiveData<FoldersResult>()
    val viewState = MediatorLiveData<ViewState?>().apply {
        // Only Loaded results reach the view; any other FoldersResult leaves viewState unchanged.
        addSource(folders) { (it as? FoldersResult.Loaded)?.let { loaded -> value = ViewState.Folders(loaded.folders, loaded.showHidden) } }
    }
    val errorState = MutableLiveData<ErrorState?>()
    val resultLiveData = MutableLiveData<Result>()
    val deleting = MutableLiveData(false)
    val events = MutableLiveData<Event>()

    init {
        // a saved setup or a removed mailbox closes the screen
        viewState.addSource(resultLiveData) { if (it == Result.Success) viewState.value = ViewState.Dismiss }
        viewModelScope.launch {
            // Runs for the life of viewModelScope, so isRestricted follows every new restriction
            // emission.
            DI.get(GetUserEmailRestrictions::class.java).getRestrictions().collect { isRestricted.value = it.restrictions }
        }
    }

    fun setFrequency(filterFrequency: EmailFilterFrequency) {
        // Stored in milliseconds so it can be compared directly with the saved syncFrequency.
        frequency.value = filterFrequency.toMillis()
    }

    fun selectFolder(folder: SpamFolderInfo) {
        defaultSpamFolder.value = folder
    }

    fun showFolders(showHidden: Boolean = false) {
        // ShowFoldersCoroutine gets this view model and the showHidden flag to work with.
        viewModelScope.launch { ShowFoldersCoroutine(this@AccountOptionsViewModel, showHidden).run() }
    }

    /** Takes the typed password, then tests the connection (an OAuth mailbox without a token signs in first). */
    fun verifyAccount(initialSetup: Boolean) {
        val account = account ?: return
        val typed = passwordInput.value
        // Only a PLAIN mailbox with a typed password gets it, written into both the incoming and,
        // if present, the outgoing settings.
        if (authType == com.melletix.k9.mail.AuthType.PLAIN && typed != null) {
            account.incomingServerSettings = account.incomingServerSettings.newPassword(typed)
            account.outgoingServerSettings = account.outgoingServerSettings?.newPassword(typed)
        }
        // Runs after the password step, so a typed PLAIN password means the connection test runs
        // instead of sign-in.
        if (provider != null && account.incomingServerSettings.password == null) {
            viewState.value = ViewState.Authorize(false, provider, account)
        } else {
            checkConnection(initialSetup)
        }
    }

    /** Logs in to the incoming server; success goes on to the folders (initial setup) or saves the options. */
    fun checkConnection(initialSetup: Boolean) {
        val account = account ?: return
        // Loading and the running state are set before launching so the view reacts immediately.
        isLoading.value = true
        viewState.value = ViewState.ConnectionTestRunning
        viewModelScope.launch {
            val error = withContext(dispatchersProvider.io()) {
                // runCatching turns a failed login into a value instead of a crash, and
                // withContext keeps the blocking check off the main thread.
                runCatching { DI.get(MessagingController::class.java).checkIncomingServerSettings(account) }.exceptionOrNull()
            }
            // Cleared whatever the result, before the outcome is reported.
            isLoading.value = false
            when {
                error == null -> if (initialSetup) showFolders() else {
                    viewState.value = ViewState.Success
                    onConnectionTestSuccess()
                }
                // A failed check for an OAuth mailbox asks for a fresh sign-in rather than showing
                // an error.
                provider != null -> viewState.value = ViewState.Authorize(true, provider, account)
                else -> errorState.value = ErrorState.Connection
            }
        }
    }

    fun onConnectionTestSuccess() {
        // Runs connectionTestSuccessContinuation in viewModelScope, so it is cancelled when the
        // view model is cleared.
        viewModelScope.launch { connectionTestSuccessContinuation() }
    }

    /** Lists the folders by name. */
    object FolderSorter {
        /**
         * Lowercasing makes the order case-insensitive; sortedBy is stable, so folders with equal
         * names keep their input order.
         */
        fun sortFolders(folders: List<DisplayFolder>): List<DisplayFolder> = folders.sortedBy { it.folder.name.lowercase() }
    }
    // Marks the form as changed when the edited value or any other edited field differs from its saved value.
    class DirtyStateOnText(
        private val result: MediatorLiveData<Boolean>,
        private val viewModel: AccountOptionsViewModel
    ) : (String?) -> Unit {
        override fun invoke(it: String?) {
            // Registered on passwordInput: e.g. stored "a" and typed "b" gives true even when
            // folder and frequency are unchanged.
            result.value = viewModel.password.value != it ||
                    viewModel.spamFolder.value != viewModel.savedSpamFolder.value ||
                    viewModel.frequency.value != viewModel.savedFrequency.value
        }
    }

    class DirtyStateOnSecondText(
        private val result: MediatorLiveData<Boolean>,
        private val viewModel: AccountOptionsViewModel
    ) : (String?) -> Unit {
        override fun invoke(it: String?) {
            // Registered on password, so a new stored password is compared with the current typed
            // one.
            result.value = viewModel.passwordInput.value != it ||
                    viewModel.spamFolder.value != viewModel.savedSpamFolder.value ||
                    viewModel.frequency.value != viewModel.savedFrequency.value
        }
    }

    class DirtyStateOnSavedFrequency(
        private val result: MediatorLiveData<Boolean>,
        private val viewModel: AccountOptionsViewModel
    ) : (Long?) -> Unit {
        override fun invoke(it: Long?) {
            // Registered on frequency, so the edited frequency is compared with the stored one.
            result.value = viewModel.savedFrequency.value != it ||
                    viewModel.spamFolder.value != viewModel.savedSpamFolder.value ||
                    viewModel.passwordInput.value != viewModel.password.value
        }
    }

    class DirtyStateOnFrequency(
        private val result: MediatorLiveData<Boolean>,
        private val viewModel: AccountOptionsViewModel
    ) : (Long?) -> Unit {
        override fun invoke(it: Long?) {
            // Registered on savedFrequency, so a new stored value is compared with the edited one.
            result.value = viewModel.frequency.value != it ||
                    viewModel.spamFolder.value != viewModel.savedSpamFolder.value ||
                    viewModel.passwordInput.value != viewModel.password.value
        }
    }

    class DirtyStateOnSpamFolder(
        private val result: MediatorLiveData<Boolean>,
        private val viewModel: AccountOptionsViewModel
    ) : (SpamFolderInfo?) -> Unit {
        override fun invoke(it: SpamFolderInfo?) {
            // Registered on savedSpamFolder, comparing it with the merged current folder.
            result.value = viewModel.spamFolder.value != it ||
                    viewModel.frequency.value != viewModel.savedFrequency.value ||
                    viewModel.passwordInput.value != viewModel.password.value
        }
    }

    class DirtyStateOnSavedSpamFolder(
        private val result: MediatorLiveData<Boolean>,
        private val viewModel: AccountOptionsViewModel
    ) : (SpamFolderInfo?) -> Unit {
        override fun invoke(it: SpamFolderInfo?) {
            // Registered on spamFolder, comparing the merged folder with the stored one.
            result.value = viewModel.savedSpamFolder.value != it ||
                    viewModel.frequency.value != viewModel.savedFrequency.value ||
                    viewModel.passwordInput.value != viewModel.password.value
        }
    }

    // Adapts a plain function to an Observer; equality follows the wrapped function.
    class ObserverWrapper(
        private val function: (Any?) -> Unit
    ) : Observer<Any?>,
        FunctionAdapter {
        /**
         * Exposing the wrapped function lets another wrapper of the same function match in equals.
         */
        override fun getFunctionDelegate(): Function<*> = function

        /**
         * Two wrappers are equal when both are adapters around the same function, so removing an
         * observer works with a fresh wrapper.
         */
        override fun equals(other: Any?): Boolean =
            other is Observer<*> && other is FunctionAdapter &&
                    function == other.getFunctionDelegate()

        override fun hashCode(): Int = function.hashCode()
        /**
         * Forwards each LiveData value straight to the function.
         */
        override fun onChanged(value: Any?) = function.invoke(value)
    }

    class DefaultStringFallbackSetter(
        private val result: MediatorLiveData<String>,
        private val viewModel: AccountOptionsViewModel
    ) : (String?) -> Unit {
        override fun invoke(it: String?) {
            // A typed password takes precedence over the emitted value.
            result.value = viewModel.passwordInput.value ?: it
        }
    }

    class NullSafeStringSetter(
        private val result: MediatorLiveData<String>
    ) : (String?) -> Unit {
        override fun invoke(it: String?) {
            // A null emission keeps the previous value instead of clearing it.
            result.value = it ?: result.value
        }
    }

    class DefaultFolderSetter(
        private val result: MediatorLiveData<SpamFolderInfo>,
        private val viewModel: AccountOptionsViewModel
    ) : (SpamFolderInfo?) -> Unit {
        override fun invoke(it: SpamFolderInfo?) {
            // Reads the picked folder at each emission, so a stored folder only shows while
            // nothing has been picked.
            result.value = viewModel.defaultSpamFolder.value ?: it
        }
    }

    class NullSafeFolderSetter(
        private val result: MediatorLiveData<SpamFolderInfo>
    ) : (SpamFolderInfo?) -> Unit {
        override fun invoke(value: SpamFolderInfo?) {
            // A null pick leaves the current folder in place.
            result.value = value ?: result.value
        }
    }

    object IdentityFunction : Function1<LiveData<*>, LiveData<*>> {
        /**
         * Returns the LiveData it is given, unchanged.
         */
        override fun invoke(value: LiveData<*>): LiveData<*> = value
    }

    object SpamFolderMapper : Function1<EmailFilteringInfoV2?, SpamFolderInfo?> {
        /**
         * Needs the id, server id and name all non-null; e.g. id 5 with server id "x" but no name
         * gives null.
         */
        override fun invoke(v: EmailFilteringInfoV2?): SpamFolderInfo? {
            var d: SpamFolderInfo? = null
            if (v?.spamFolderId != null && v.spamFolderServerId != null) {
                d = v.spamFolder?.let {
                    SpamFolderInfo(v.spamFolderId!!, it, v.spamFolderServerId!!)
                }
            }
            return d
        }
    }

    object SyncFrequencyMapper : Function1<EmailFilteringInfoV2?, Long?> {
        override fun invoke(v: EmailFilteringInfoV2?): Long? {
            // Null when there are no stored settings or no frequency in them.
            return v?.syncFrequency
        }
    }

    // A blank email is only acceptable when the incoming server does not use plain authentication.
    class AuthRequirementCheckOnFolder(
        private val result: MediatorLiveData<Boolean>,
        private val viewModel: AccountOptionsViewModel
    ) : (SpamFolderInfo?) -> Unit {
        override fun invoke(it: SpamFolderInfo?) {
            // No folder always disables the test; with a folder, a non-PLAIN or missing account is
            // enough.
            val v: Boolean = if (it != null) {
                !viewModel.passwordInput.value.isNullOrBlank() ||
                        (viewModel.account?.incomingServerSettings?.authenticationType != AuthType.PLAIN)
            } else {
                false
            }
            result.value = v
        }
    }

    class AuthRequirementCheckOnText(
        private val result: MediatorLiveData<Boolean>,
        private val viewModel: AccountOptionsViewModel
    ) : (String?) -> Unit {
        override fun invoke(it: String?) {
            // A blank or null password disables the test only for PLAIN accounts; otherwise a
            // chosen folder decides.
            val v: Boolean = if (it.isNullOrBlank() &&
                viewModel.account?.incomingServerSettings?.authenticationType == AuthType.PLAIN
            ) {
                false
            } else {
                viewModel.spamFolder.value != null
            }
            result.value = v
        }
    }

    class SpamIdUpdater(
        private val result: MediatorLiveData<Long>,
        private val viewModel: AccountOptionsViewModel
    ) : (Long?) -> Unit {
        override fun invoke(it: Long?) {
            // Writes only while the id is still unset; a null emission leaves it null.
            if (viewModel.spamFolderId.value == null) {
                result.value = it
            }
        }
    }

    class CopySpamFolderIdOnChange(
        private val result: MediatorLiveData<Long>,
        private val viewModel: AccountOptionsViewModel
    ) : (Long?) -> Unit {
        override fun invoke(it: Long?) {
            // On a non-null emission it copies the view model's current spamFolderId, not the
            // emitted value.
            if (it != null) {
                result.value = viewModel.spamFolderId.value
            }
        }
    }
}
