/*
 * Decides what happens to an Outlook account after setup, based on whether its email address is
 * reported in use. setupFinished launches on its own Main-dispatched scope and moves only the
 * lookup onto the provider's IO dispatcher. Results go to two LiveData fields: accountEvent says
 * what happened to the account, and setupResult says whether setup failed or succeeded. A lookup
 * that returns true or throws leads to the account's removal. A lookup that returns false posts
 * AccountInUse with the UUID and leaves setupResult untouched.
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

class EmailOutlookSetupViewModel(
    savedStateHandle: SavedStateHandle,
    getEmailInfo: LoginUseCase2,
    private val checkEmailInUse: EmailRepositoryHolder,
    private val dispatchersProvider: DispatchersProvider,
    private val removeEmailAccount: RemoveFilterEmailAccount,
    val getEmailAccounts: GetEmailFilteringInfo
) : ViewModel() {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later setupFinished
     * calls still start.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob() + OutlookExceptionHandler())

    private class OutlookExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        // Only logs, and posts nothing to either LiveData. For example, if the removal in the
        // lookup-failure branch throws, SetupFailed has already been posted but AccountRemoved
        // never is.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logger.debug("Uncaught exception in EmailOutlookSetupViewModel scope", exception)
        }
    }

    sealed class OutlookSetupUiState {
        object SetupSucceeded : OutlookSetupUiState()
        object SetupFailed : OutlookSetupUiState()
    }

    sealed class OutlookAccountEvent {
        object AccountRemoved : OutlookAccountEvent()
        class AccountInUse(val accountUuid: String) : OutlookAccountEvent()
        object AccountRemovalSkipped : OutlookAccountEvent()
    }

    @JvmField
    val email: String? =
        if (savedStateHandle.contains("email")) savedStateHandle["email"] else null

    init {
        getEmailInfo.repository.getEmailInfo()?.email
    }

    @JvmField
    val accountEvent = MutableLiveData<OutlookAccountEvent?>(null)

    val setupResult = MutableLiveData<OutlookSetupUiState>()

    // Removes the new account again when its email is restricted or the check fails.
    fun setupFinished(accountUuid: String, emailAddress: String) {
        scope.launch {
            // An exception thrown on the IO dispatcher is rethrown here once withContext returns
            // to Main, so it is caught on the Main side.
            val inUse = try {
                withContext(dispatchersProvider.io()) {
                    checkEmailInUse.emailRepo.isEmailInUse(emailAddress)
                }
            } catch (e: Exception) {
                // Failure is posted before removal, so observers see SetupFailed even if the
                // removal below throws.
                setupResult.postValue(OutlookSetupUiState.SetupFailed)
                removeEmailAccount(accountUuid)
                accountEvent.postValue(OutlookAccountEvent.AccountRemoved)
                return@launch
            }

            // A true result removes the account, and only a removal that throws ends in
            // SetupFailed without AccountRemoved.
            if (inUse) {
                try {
                    removeEmailAccount(accountUuid)
                } catch (e: Exception) {
                    setupResult.postValue(OutlookSetupUiState.SetupFailed)
                    return@launch
                }
                accountEvent.postValue(OutlookAccountEvent.AccountRemoved)
                setupResult.postValue(OutlookSetupUiState.SetupSucceeded)
            } else {
                // The false branch keeps the account and does not post setupResult, so setupResult
                // observers keep whatever value they last saw.
                accountEvent.postValue(OutlookAccountEvent.AccountInUse(accountUuid))
            }
        }
    }
}
