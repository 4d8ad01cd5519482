/*
 * Drives the onboarding step that confirms or skips an email change. It reads the change details
 * from the screen's saved-state arguments. `updateEmail` sends the change request with the stored
 * token and provider, then loads the current user state and posts it as `Loaded`;
 * `skipEmailUpdate` only loads and posts the state. Both do their repository work on the IO
 * dispatcher, and both post `false` to `loading` when they finish or fail. Failures go to the
 * scope's exception handler, which turns them into `events`.
 */
package com.privatia.shield.onboarding.ui.setup_pages

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.auth.CredentialStoreUseCase
import app.auth.ProfileUseCase
import app.auth.WorkScheduler
import app.fragments.OnboardingConfirmEmailChangeFragmentArgs
import apierror.ServerErrorException
import com.privatia.shield.R
import com.privatia.shield.core.domain.model.UserState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.utils.DispatchersProvider

class OnboardingConfirmEmailChangeViewModel(
    private val requestPrimaryEmailChange: CredentialStoreUseCase,
    private val dispatchersProvider: DispatchersProvider,
    private val checkUser: ProfileUseCase,
    val onboardingCompleted: WorkScheduler,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    val events = MutableLiveData<OnboardingEvent>()
    /**
     * `SupervisorJob` keeps one failed launch from cancelling the others. The handler posts a
     * server exception's own message, and posts a generic error for any other failure.
     */
    @JvmField val scope = CoroutineScope(
        Dispatchers.Main + SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
            if (throwable is ServerErrorException) {
                events.postValue(OnboardingEvent.ErrorMessage(throwable.error.errorMessage))
            } else {
                events.postValue(OnboardingEvent.GenericError())
            }
        }
    )

    sealed class UserStateUpdate {
        class Loaded(val state: UserState) : UserStateUpdate()
        class Confirmed(val state: UserState) : UserStateUpdate()
        object Idle : UserStateUpdate()
    }

    /**
     * Read once at construction, so both actions use the same token and provider.
     */
    @JvmField val emailChangeModel = OnboardingConfirmEmailChangeFragmentArgs.fromSavedStateHandle(savedStateHandle).emailChangeModel

    /**
     * Returns as soon as the coroutine is launched, without waiting for the request. The state is
     * loaded only after the change request returns, so the posted state comes after the change.
     */
    suspend fun updateEmail() {
        scope.launch {
            try {
                withContext(dispatchersProvider.io()) {
                    val emailChangeRequestToken = emailChangeModel.authUserIdToken
                    val emailChangeProvider = emailChangeModel.authProvider

                    //request email update
                    requestPrimaryEmailChange.loginRepository.requestEmailChange(
                        emailChangeRequestToken,
                        socialMediaProvider = emailChangeProvider.value
                    )

                    // publish the refreshed user state
                    userState.postValue(UserStateUpdate.Loaded(checkUser.loginRepository.getUserState()))
                }
            } finally {
                // Runs on success and failure alike, before a failure reaches the scope's handler.
                loading.postValue(false)
            }
        }
    }

    fun skipEmailUpdate() {
        scope.launch {
            try {
                withContext(dispatchersProvider.io()) {
                    userState.postValue(UserStateUpdate.Loaded(checkUser.loginRepository.getUserState()))
                }
            } finally {
                loading.postValue(false)
            }
        }
    }

    sealed class OnboardingEvent {
        class ErrorMessage(val message: String) : OnboardingEvent()
        /**
         * Carries a string resource ID rather than text.
         */
        class GenericError : OnboardingEvent() {
            val errorMessageRes: Int = R.string.common_app_error
        }
    }

    val userState = MutableLiveData<UserStateUpdate>()
    @JvmField val loading = MutableLiveData<Boolean>()

    override fun onCleared() {
        // The scope is separate from `viewModelScope`, so without this its work would outlive the
        // ViewModel.
        scope.cancel()
        super.onCleared()
    }
}
