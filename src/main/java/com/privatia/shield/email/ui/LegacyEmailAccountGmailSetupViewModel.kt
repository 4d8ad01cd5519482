/*
 * Handles a Gmail account after setup by checking whether its email address is in use and then
 * removing the account or passing it on. setupFinished runs on a private Main-dispatched scope
 * with a SupervisorJob and moves only the lookup onto the provider's IO dispatcher. It reports
 * through accountEvent and setupResult. Failures that the launch does not catch reach
 * GmailExceptionHandler, which posts SetupFailed. A lookup that returns true or throws removes the
 * account. A lookup that returns false posts AccountInUse with the UUID.
 */
package com.privatia.shield.email.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.blocked.usecases.LoginUseCase2
import app.email.EmailRepositoryHolder
import app.email.GetEmailFilteringInfo
import app.email.RemoveFilterEmailAccount
import app.logging.AppLogger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.utils.DispatchersProvider

class LegacyEmailAccountGmailSetupViewModel(
    savedStateHandle: SavedStateHandle,
    getEmailInfo: LoginUseCase2,
    private val checkEmailInUse: EmailRepositoryHolder,
    private val dispatchersProvider: DispatchersProvider,
    private val removeEmailAccount: RemoveFilterEmailAccount,
    private val getEmailAccounts: GetEmailFilteringInfo
) : ViewModel() {

    /**
     * The handler here posts to setupResult, so any uncaught failure in setupFinished still leaves
     * observers with SetupFailed.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob() + GmailExceptionHandler())

    /**
     * It is declared inner so that handleException can reach the outer instance's setupResult.
     */
    private inner class GmailExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        // Receives exceptions that escape a launch in scope; it logs them at debug and reports
        // setup as failed, and does not rethrow.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logger.debug("Email setup failed")
            setupResult.postValue(GmailSetupUiState.SetupFailed)
        }
    }

    sealed class GmailSetupUiState {
        object SetupSucceeded : GmailSetupUiState()
        object SetupFailed : GmailSetupUiState()
    }

    sealed class GmailAccountEvent {
        object AccountRemoved : GmailAccountEvent()
        class AccountInUse(val accountUuid: String) : GmailAccountEvent()
        object ShowProgress : GmailAccountEvent()
        object ShowDialog : GmailAccountEvent()
        object OpenSettings : GmailAccountEvent()
    }

    @JvmField
    val email: String? =
        if (savedStateHandle.contains("email")) savedStateHandle["email"] else null

    init {
        getEmailInfo.repository.getEmailInfo()?.email
    }

    /**
     * It starts as null, so an observer that attaches before setupFinished runs receives null
     * first.
     */
    @JvmField
    val accountEvent = MutableLiveData<GmailAccountEvent?>(null)

    val setupResult = MutableLiveData<GmailSetupUiState?>()

    // Removes the new account again when its email is restricted or the check fails.
    fun setupFinished(accountUuid: String, emailAddress: String) {
        scope.launch {
            val inUse = try {
                withContext(dispatchersProvider.io()) {
                    checkEmailInUse.emailRepo.isEmailInUse(emailAddress)
                }
            } catch (e: Exception) {
                // SetupFailed is posted and the error is logged before removal. If the removal
                // throws, the handler posts SetupFailed again and AccountRemoved is skipped.
                setupResult.postValue(GmailSetupUiState.SetupFailed)
                AppLogger.logger.error("Unable to check email in use", e)
                removeEmailAccount(accountUuid)
                accountEvent.postValue(GmailAccountEvent.AccountRemoved)
                return@launch
            }

            if (inUse) {
                // The removal is not wrapped in try. If it throws, GmailExceptionHandler posts
                // SetupFailed, and neither of the two posts below is made.
                removeEmailAccount(accountUuid)

                accountEvent.postValue(GmailAccountEvent.AccountRemoved)
                setupResult.postValue(GmailSetupUiState.SetupSucceeded)
            } else {
                // A false result keeps the account, and setupResult is not posted on this path.
                accountEvent.postValue(GmailAccountEvent.AccountInUse(accountUuid))
            }
        }
    }
}
