/*
 * Reads the email address once at construction from the saved-state key "email" (null when the key
 * is absent), so later changes to that key do not update it; state is created with no value and is
 * only a holder for the input screen's EmailInputUiState.
 */
package com.privatia.shield.email.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class EmailInputViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    @JvmField
    val email: String? =
        if (savedStateHandle.contains("email")) savedStateHandle["email"] else null

    sealed class EmailInputUiState {
        class Empty : EmailInputUiState()
        class Verified(val email: String?) : EmailInputUiState()
        class Failed(val message: String?) : EmailInputUiState()
        class Prefilled(val email: String?) : EmailInputUiState()
    }

    @JvmField
    val state: MutableLiveData<EmailInputUiState?> = MutableLiveData()


}
