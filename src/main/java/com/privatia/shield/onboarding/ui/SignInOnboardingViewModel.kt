/*
 * Carries the sign-in onboarding screens' state. It reads the isSignIn flag from the navigation
 * arguments in the saved state once, at creation, and publishes each screen switch as a State
 * value on a LiveData that must be written from the main thread. Finishing schedules the
 * completion work before posting Finish, so observers react to Finish only after the work is
 * queued.
 */
package com.privatia.shield.onboarding.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.privatia.shield.core.domain.model.UserState
import com.privatia.shield.onboarding.domain.model.EmailChangeModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import app.auth.WorkScheduler

class SignInOnboardingViewModel(
    val onboardingCompleted: WorkScheduler,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    val isSignIn: Boolean

    /**
     * Starts without a value, so observers get nothing until one of the switch methods runs.
     */
    val state = MutableLiveData<State>()

    sealed class State {
        object Start : State()

        object Skip : State()

        class EmailChangeReady(val emailChangeModel: EmailChangeModel) : State()

        object Finish : State()

        class UserStateReady(val userState: UserState) : State()

        object Retry : State()
        object Dismiss : State()
    }

    init {
        // The scope is created but not kept
        CoroutineScope(Dispatchers.Main + SupervisorJob())

        // Args
        val args = SignInOnboardingFragmentArgs.fromSavedStateHandle(savedStateHandle)
        isSignIn = args.isSignIn
    }

    // Written from OtpFragment, the screen that calls them: each publishes the state it observes.
    fun switchToEmailChangeFragment(emailChange: EmailChangeModel) { state.value = State.EmailChangeReady(emailChange) }

    fun switchToProfileFragment(userState: UserState) { state.value = State.UserStateReady(userState) }

    fun finishOnboarding() {
        onboardingCompleted.scheduleWork()
        state.value = State.Finish
    }
}
