/*
 * Holds the account setup screen's observable state. finishAccountSetup posts an AccountSelected
 * event carrying the account uuid onto the events LiveData, which starts out holding null.
 * Coroutines in the class's own main-thread scope report uncaught failures through a handler that
 * only logs them.
 */
package email.setup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import logging.AppLogger.logger as Logger

class AccountSetupViewModel : ViewModel() {
    /**
     * The scope runs on the main dispatcher under its own Job, and the ExceptionLogger element
     * receives whatever its coroutines fail to catch.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job() +
        AccountSetupViewModel.ExceptionLogger(CoroutineExceptionHandler))

    sealed class Event {
        object Idle : AccountSetupViewModel.Event()
        object Dismissed : AccountSetupViewModel.Event()
        class AccountSelected(val accountUuid: String) : AccountSetupViewModel.Event()
    }

    sealed class ViewState

    val events: MutableLiveData<AccountSetupViewModel.Event?>

    init {
        // Null means no event has been posted yet, which is distinct from the Idle event.
        events = MutableLiveData(null)
    }

    val state: MutableLiveData<AccountSetupViewModel.ViewState> = MutableLiveData()

    /** The mailbox is set up: its screen goes on with this account. */
    fun finishAccountSetup(accountUuid: String) {
        // Assigning value directly must happen on the main thread, as LiveData requires, and
        // current observers receive the event at once.
        events.value = Event.AccountSelected(accountUuid)
    }

    private class ExceptionLogger(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key = key), CoroutineExceptionHandler {
        /**
         * Only logs a warning. Nothing is rethrown or shown to the user.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.warn("Uncaught exception in AccountSetupViewModel scope", exception)
        }
    }
}
