/*
 * Backs an account screen: it loads the account as a Flow from the repository, exposes it as
 * LiveData and derives display values from it with map. Edits go through updateAccountInfo, which
 * copies the current AccountInfo through its builder with one field changed and saves it on the IO
 * dispatcher. Every coroutine runs in a private scope on Main with a SupervisorJob and one
 * exception handler that turns failures into messageEvents and clears isLoading. isLoading and
 * messageEvents are written both directly on Main and through postValue from background threads,
 * and the scope is cancelled in onCleared.
 */
package com.privatia.shield.more.account

import account.GetAccountInfoUseCase
import account.UpdateAccountInfoUseCase
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import apierror.ServerErrorException
import apperror.AppErrorException
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import com.privatia.shield.core.domain.model.AccountInfo
import com.privatia.shield.core.domain.model.AccountInfoUpdateType
import com.privatia.shield.core.domain.model.EmailInfo
import com.privatia.shield.core.domain.model.SubscriptionTier
import email.GetEmailInfoUseCase
import email.ObserveEmailInfoUseCase
import emailverification.CheckEmailStateUseCase
import emailverification.RequestEmailVerificationUseCase
import app.mail.helpers.AppLanguageManager
import logging.AppLogger
import java.text.SimpleDateFormat
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.utils.DispatchersProvider

/**
 * The context is cast to Application, so passing any other kind of Context throws
 * ClassCastException during construction.
 */
class AccountViewModel(
    context: Context,
    private val getAccountInfo: GetAccountInfoUseCase,
    private val updateAccountInfo: UpdateAccountInfoUseCase,
    val dispatchersProvider: DispatchersProvider,
    private val languageManager: AppLanguageManager,
    val getEmailInfo: GetEmailInfoUseCase,
    val requestEmailVerification: RequestEmailVerificationUseCase,
    val checkEmailState: CheckEmailStateUseCase,
    observeEmailInfo: ObserveEmailInfoUseCase,
) : AndroidViewModel(context as Application) {

    val isLoading = MutableLiveData(false)

    val messageEvents: MutableLiveData<Message?> = MutableLiveData()

    /**
     * Holds the Flow itself rather than a value, so posting a new Flow replaces the source that
     * accountInfo observes.
     */
    private val accountInfoResult: MutableLiveData<Flow<AccountInfo>?> = MutableLiveData()

    /**
     * switchMap drops the previous flow's LiveData whenever a new Flow is posted; asLiveData
     * collects the flow only while accountInfo has active observers.
     */
    val accountInfo: LiveData<AccountInfo?> = accountInfoResult.switchMap { flow: Flow<AccountInfo>? -> flow?.asLiveData() }

    /**
     * True once a non-null AccountInfo has been emitted.
     */
    val isAccountLoaded: LiveData<Boolean> = accountInfo.map { info: AccountInfo? -> info != null }

    /**
     * A new formatter is built on each emission, so a locale change in languageManager shows up
     * with the next account emission.
     */
    val expirationDateText: LiveData<String?> = accountInfo.map { account: AccountInfo? ->
        return@map if (account != null && account.subscriptionExpirationDate != null) {
            SimpleDateFormat("dd.MM.yyyy", languageManager.locale).format(account.subscriptionExpirationDate)
        } else {
            null
        }
    }

    val memberSinceText: LiveData<String?> = accountInfo.map { account: AccountInfo? ->
        if (account != null && account.memberSince != -1L) {
            SimpleDateFormat("dd.MM.yyyy HH:mm", languageManager.locale).format(account.memberSince)
        } else {
            null
        }
    }

    val isPremium: LiveData<Boolean?> = accountInfo.map { account: AccountInfo? -> account?.isPremium }
    /**
     * Never null despite the type: a null account compares unequal to TRIAL and yields false.
     */
    val isTrial: LiveData<Boolean?> = accountInfo.map { account: AccountInfo? -> account?.subscriptionTier == SubscriptionTier.TRIAL }

    /**
     * FirstYear shows premium when its expiration is null or in the future; TRIAL needs a non-null
     * future expiration; anything else, including a null account, shows freemium. For example, a
     * TRIAL that expired yesterday shows freemium.
     */
    val subscriptionLabel: LiveData<String> = accountInfo.map { account: AccountInfo? ->
        if (account?.subscriptionTier == SubscriptionTier.FirstYear && ((account.subscriptionExpirationDate != null && account.subscriptionExpirationDate > System.currentTimeMillis()) || account.subscriptionExpirationDate == null)
        ) {
            getApplication<StmlApp>().getString(R.string.premium)
        } else if (account?.subscriptionTier == SubscriptionTier.TRIAL && account.subscriptionExpirationDate != null && account.subscriptionExpirationDate > System.currentTimeMillis()) {
            getApplication<StmlApp>().getString(R.string.trial)
        } else {
            getApplication<StmlApp>().getString(R.string.freemium)
        }
    }

    val autoLookupEnabled: LiveData<Boolean?> =
        accountInfo.map { account -> account != null && account.isAutoLookupEnabled }

    /**
     * Null when the session has no email info; otherwise true only for CONFIRMED status.
     */
    val emailConfirmed = observeEmailInfo.repository.observeSession().asLiveData().map { emailInfo: EmailInfo? ->
        emailInfo?.let { it.status == EmailInfo.EmailStatus.CONFIRMED }
    }

    val uiEvents: MutableLiveData<UiEvent?> = MutableLiveData()
    /**
     * Receives uncaught exceptions from coroutines launched in coroutineScope; with the
     * SupervisorJob, one failed launch does not cancel the others.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            when(exception) {
                is ServerErrorException -> {
                    // Server failures show the server's own error text as an error message.
                    postMessage(Message.ErrorMessage(exception.error.errorMessage))
                }
                is AppErrorException -> {
                    // App errors show as plain text, falling back to the generic error string when
                    // the exception has no message.
                    postMessage(Message.TextMessage(exception.message ?: getApplication<StmlApp>().getString(R.string.common_app_error)))
                }
                else -> {
                    exception.printStackTrace()
                    AppLogger.e(exception)
                    postErrorMessage(getApplication<StmlApp>().getString(R.string.common_app_error))
                }
            }
            // Resets the spinner for every failure kind, since a failed launch skips its own
            // reset.
            isLoading.value = false
        }

    }

    val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main + exceptionHandler)

    /**
     * Acts as a busy flag for updates; it is locked with the view model as owner, so each unlock
     * must pass the same owner.
     */
    private val progressHandler = Mutex()

    override fun onCleared() {
        coroutineScope.cancel()
        super.onCleared()
    }

    /**
     * Fetches the account flow on the IO dispatcher, so LiveData are updated with postValue there;
     * a failure is logged and rethrown as AppErrorException, which the handler shows as a text
     * message.
     */
    init {
        coroutineScope.launch {
            withContext(dispatchersProvider.io()) {
                isLoading.postValue(true)
                try {
                    val accountInfoV = getAccountInfo.repository.observeAccountChanges()
                    accountInfoResult.postValue(accountInfoV)
                } catch (e: Exception) {
                    val t = AppErrorException(getApplication<StmlApp>().getString(R.string.common_app_error))

                    AppLogger.log("Unable to update user account info from api?", e)
                    throw t
                }
                isLoading.postValue(false)
            }
        }
    }

    private fun postMessage(message: Message) {
        messageEvents.value = message
    }

    private fun postErrorMessage(text: String) {
        messageEvents.postValue(Message.ErrorMessage(text))
    }

    /**
     * info must be a String for the name and address types and a Boolean for AutoLookup; a
     * mismatch throws ClassCastException, which reaches the exception handler. For example,
     * ("Oslo", PostalDistrict) saves the account with postalCode set to "Oslo".
     */
    fun updateAccountInfo(
        info: Any,
        infoUpdateType: AccountInfoUpdateType
    ) {
        coroutineScope.launch {
            progressHandler.tryLock(this@AccountViewModel)
            isLoading.value = true
            withContext(dispatchersProvider.io()) {
                try {
                    // If accountInfo has no value yet, no builder exists and nothing is saved.
                    val updatedDetails = (accountInfo.value?.newBuilder())?.let {
                        when(infoUpdateType) {
                            AccountInfoUpdateType.FirstName -> {
                                it.firstName = info as String
                            }
                            AccountInfoUpdateType.LastName -> {
                                it.lastName = info as String
                            }
                            AccountInfoUpdateType.StreetAddress -> {
                                it.streetAddress = info as String
                            }
                            AccountInfoUpdateType.ZipCode -> {
                                it.zipCode = info as String
                            }
                            AccountInfoUpdateType.PostalDistrict -> {
                                // PostalDistrict is written to the postalCode field.
                                it.postalCode = info as String
                            }
                            AccountInfoUpdateType.AutoLookup -> {
                                it.autoPremiumLookupEnabled = info as Boolean
                            }
                            else -> {}
                        }
                        it
                    }?.build()
                    updatedDetails?.let {
                        updateAccountInfo.repository.saveAccount(it)
                    }
                } catch (e: Exception) {
                    // Re-post the current result so observers refresh
                    accountInfoResult.postValue(accountInfoResult.value)
                    // Unlocks here because the rethrow skips the unlock after withContext.
                    if (progressHandler.isLocked) {
                        progressHandler.unlock(this@AccountViewModel)
                    }
                    throw e
                }
            }
            // Back on Main after withContext, so value is set directly.
            isLoading.value = false
            if (progressHandler.isLocked) {
                progressHandler.unlock(this@AccountViewModel)
            }
        }

    }

    /**
     * Delegates to an action object that receives this view model.
     */
    suspend fun refreshEmailState() = app.account.actions.RefreshEmailStateAction(this).run()

    fun resendVerification(email: String) {
        // Runs the action in coroutineScope, so its failures go to the shared exception handler.
        coroutineScope.launch { app.account.actions.ResendVerificationAction(this@AccountViewModel, email).run() }
    }

    /**
     * Events the screen sends to or receives from the view model through uiEvents;
     * EmailVerificationSent also carries the validUntil time.
     */
    sealed class UiEvent {
        class EditFirstName(val value: String?) : UiEvent()
        class EditLastName(val value: String?) : UiEvent()
        class EditStreetAddress(val value: String?) : UiEvent()

        class EditZipCode(val value: String?) : UiEvent()
        class EditPostalDistrict(val value: String?) : UiEvent()
        class EmailVerificationSent(val email: String, val validUntil: Long) : UiEvent()

        object LogOut : UiEvent()

        object DeleteAccount : UiEvent()

        object UpgradePlan : UiEvent()

        object ManageSubscription : UiEvent()
        object RequestEmailVerification : UiEvent()
        object ToggleAutoLookup : UiEvent()

        object RefreshAccount : UiEvent()
    }

    /**
     * Both kinds are delivered through messageEvents; ErrorMessage is used for server errors and
     * unexpected failures, TextMessage for app errors.
     */
    sealed class Message {
        class TextMessage(val message: String) : Message()
        class ErrorMessage(val message: String) : Message()
    }

}
