/*
 * Holds a user-state use case and a LiveData whose only possible state is Idle; the LiveData
 * starts empty.
 */
package com.privatia.shield.onboarding.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth.UserStateUseCase

class ResetNotLoggedInViewModel(
    val resetNotLoggedInState: UserStateUseCase
) : ViewModel() {
    sealed class State {
        object Idle : State()
    }

    val state = MutableLiveData<State>()
}
