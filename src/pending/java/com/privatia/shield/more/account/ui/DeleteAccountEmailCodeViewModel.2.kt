package com.privatia.shield.more.account.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.ResetUser
import app.user.UserRepositoryHolder
import app.user.UserRepositoryWrapper
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.utils.DispatchersProvider

/**
 * Confirms the emailed code for account deletion and reports the result through deleteState.
 */
class DeleteAccountEmailCodeViewModel(
    private val checkCodeUseCase: UserRepositoryHolder,
    private val requestDeleteAccountCodeUseCase: UserRepositoryWrapper,
    private val dispatchersProvider: DispatchersProvider,
    private val resetUserUseCase: ResetUser
) : ViewModel() {

    val isSubmitting = MutableLiveData<Boolean>()
    val isLoading = MutableLiveData<Boolean>()

    val deleteState = MutableLiveData<DeleteAccountState>()

    fun checkCode(code: String) {
        viewModelScope.launch {
            isLoading.value = true
            withContext(dispatchersProvider.io()) {
                // Once a check has succeeded, later calls skip the repository call but still post
                // SuccessState.
                if (isSubmitting.value != true) {
                    checkCodeUseCase.userRepository.checkCode(code)
                    // postValue is required because this block runs on the io dispatcher.
                    isSubmitting.postValue(true)
                }
                deleteState.postValue(DeleteAccountState.SuccessState)
            }
            isLoading.value = false
        }
    }

    sealed class DeleteAccountState {
        object SuccessState : DeleteAccountState()
    }
}
