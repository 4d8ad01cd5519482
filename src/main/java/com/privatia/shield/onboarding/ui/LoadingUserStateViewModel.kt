/*
 * Works out whether the user is signed in and exposes the result through LiveData. checkUser first
 * reads the state from local storage synchronously. Only a RepositoryException from that read
 * starts a coroutine that asks the remote side instead. loading and ready tell the screen when it
 * can move on. Every coroutine runs in one scope that is cancelled in onCleared.
 */
package com.privatia.shield.onboarding.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth.AccountLinkUseCase
import app.auth.ProfileUseCase
import app.domain.ResetUser
import repository.RepositoryException
import com.privatia.shield.core.domain.model.UserState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.utils.DispatchersProvider

/*
 Resolves the user state, from local storage first and remotely as a fallback.
 */

class LoadingUserStateViewModel(
    private val checkUserStateLocal: AccountLinkUseCase,
    private val checkUserState: ProfileUseCase,
    private val resetUser: ResetUser,
    private val dispatchersProvider: DispatchersProvider,
) : ViewModel() {

    sealed class UiState {
        object LoggedOut : UiState()
        class LoggedIn(val userState: UserState) : UiState()
    }

    /**
     * Runs when a launched coroutine throws, such as a failed remote check. It takes the screen
     * out of the loading state and marks it ready. SupervisorJob keeps one failed launch from
     * cancelling the scope for later calls.
     */
    private val exceptionHandler =
        CoroutineExceptionHandler { _, _ ->
            loading.value = false
            ready.value = true
        }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + exceptionHandler)

    val ready: MutableLiveData<Boolean> = MutableLiveData(false)

    val loading: MutableLiveData<Boolean> = MutableLiveData(false)

    val userState: MutableLiveData<UiState> = MutableLiveData()

    /**
     * The catch order matters: only a RepositoryException falls back to the remote check, and any
     * other failure just marks the screen ready with no user state.
     */
    fun checkUser() {
        loading.value = true
        ready.value = false
        try {
            // short path - check local user state
            userState.value = UiState.LoggedIn(checkUserStateLocal.loginRepository.getUserState())
            loading.value = false
        } catch (ex: RepositoryException) {
            // Runs on Main, so the LiveData can be set directly once the remote check returns.
            scope.launch {
                // do remote user state
                userState.value = UiState.LoggedIn(checkUserState.loginRepository.checkUserState())
                loading.value = false
                ready.value = true
            }
        } catch (e: Exception) {
            loading.value = false
            ready.value = true
        }
    }

    fun logout() {
        scope.launch {
            // The reset runs on the IO dispatcher, and LoggedOut is published only after it
            // finishes.
            withContext(dispatchersProvider.io()) {
                resetUser(false)
            }
            // Switches back to the main dispatcher because LiveData.value must be set on the main
            // thread.
            withContext(dispatchersProvider.main()) {
                userState.value = UiState.LoggedOut
            }
        }
    }

    override fun onCleared() {
        // Cancels pending checks and logouts so they cannot update LiveData after the view model
        // is gone.
        scope.cancel()
        super.onCleared()
    }
}
