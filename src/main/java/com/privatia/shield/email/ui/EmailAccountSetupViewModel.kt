/*
 * Backs the e-mail setup screen. callGetAccounts starts CheckMailInUseContinuation in a
 * main-thread scope. That continuation reads checkEmailInUse and dispatchersProvider, posts to
 * state, or runs the given callback when the address is free. events carries account creation and
 * cancellation and is filled from outside, for example by EmailAccountSetupCallback. The scope
 * lives until onCleared cancels it.
 */
package com.privatia.shield.email.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.AppLogger
import email.setup.EmailAccountSetupFragmentArgs
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import app.email.EmailRepositoryHolder
import app.email.GetEmailFilteringInfo
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class EmailAccountSetupViewModel(
    savedStateHandle: SavedStateHandle,
    val checkEmailInUse: EmailRepositoryHolder,
    val dispatchersProvider: DispatchersProvider,
    getEmailFilteringInfo: GetEmailFilteringInfo
) : ViewModel() {

    sealed class SetupState {
        object SetupSuccess : SetupState()
        object SetupError : SetupState()
    }

    sealed class SetupEvent {
        class AccountCreated(val accountUuid: String) : SetupEvent()
        object SetupCancelled : SetupEvent()
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling later ones, and the handler receives
     * anything the continuation does not catch.
     */
    private val coroutineScope = CoroutineScope(
        SupervisorJob() +
                Dispatchers.Main +
                SetupExceptionHandler()
    )
    // Validates the required "account" and "initialAccountSettings" arguments.
    private val component = EmailAccountSetupFragmentArgs.fromSavedStateHandle(savedStateHandle)

    val events: MutableLiveData<SetupEvent> = MutableLiveData()
    /**
     * state gets SetupSuccess when the address already has filtering and SetupError when that
     * check throws; it is written with postValue, so writers need not be on the main thread.
     */
    val state: MutableLiveData<SetupState> = MutableLiveData()

    /** The mailboxes already filtered: the screen refuses an address that matches one. */
    val getEmailAccounts = getEmailFilteringInfo.emailRepository.observeEmailFilteringAccounts().asLiveData()

    /** Goes on with [onSuccess] unless [email] is already in use (see [CheckMailInUseContinuation]). */
    fun callGetAccounts(email: String, onSuccess: () -> Unit) {
        // Each call starts an independent check, so repeated calls can post results in any order.
        coroutineScope.launch { CheckMailInUseContinuation(this@EmailAccountSetupViewModel, onSuccess, email).run() }
    }

    override fun onCleared() {
        coroutineScope.cancel()
        super.onCleared()
    }


    /**
     * The handler only logs: nothing is rethrown or posted, so a failed launch leaves state and
     * events unchanged.
     */
    class SetupExceptionHandler: CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logger.log("Uncaught exception in EmailAccountSetupViewModel scope", exception)
        }
    }
}
