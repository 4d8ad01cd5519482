/*
 * Shows loading for 1.5 seconds, then clears it and emits one Close event, all inside a scope
 * cancelled when the ViewModel is cleared.
 */
package com.privatia.shield.blocked.ui.email

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import app.auth.SignOutUseCase

class EmailRequestSentViewModel(
    val dispatchers: DispatchersProvider,
    val checkEmailState: SignOutUseCase
) : ViewModel() {
    // Errors thrown by coroutines in this scope are ignored
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob() + CoroutineExceptionHandler { _, _ -> })
    /**
     * Starts true, so observers see loading before the timer ends.
     */
    val loading = MutableLiveData(true)
    val events = MutableLiveData<SentViewEvent>()

    init {
        scope.launch {
            withContext(dispatchers.io()) {
                delay(1500)
                // Relaunching in scope runs this on Dispatchers.Main, since LiveData.value must be
                // set on the main thread.
                scope.launch {
                    loading.value = false
                    events.value = SentViewEvent.Close
                }
            }
        }
    }

    override fun onCleared() {
        // Cancelling stops a pending delay, so Close is never posted after clearing.
        scope.cancel()
        super.onCleared()
    }

    sealed class SentViewEvent {
        object Close : SentViewEvent()
    }
}
