/*
 * Backs a code entry screen: codeInput feeds the five-character check, checkCode sends the code to
 * the user repository on the IO dispatcher and then posts SuccessState, and requestCode asks for a
 * code. Both launch in a private main-thread scope whose exception handler clears isLoading and
 * posts either the server's error message or a generic app error. Because the exception skips the
 * rest of the block, a failed check never posts SuccessState to deleteState. isLoading brackets
 * each check.
 */
package com.privatia.shield.more.account.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import apierror.ServerErrorException
import app.domain.ResetUser
import app.user.UserRepositoryHolder
import app.user.UserRepositoryWrapper
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.checkCode
import account.requestCode as requestCodeContinuation

class DeleteAccountEmailCodeViewModel
(
    context: Context,
    val checkCode: UserRepositoryHolder,
    val requestDeleteAccountCode: UserRepositoryWrapper,
    val dispatchersProvider: DispatchersProvider,
    val resetUser: ResetUser
) :
    AndroidViewModel(context as Application) {

    sealed class DeleteAccountState {
        object IdleState : DeleteAccountState()
        object LoadingState : DeleteAccountState()
        object SuccessState : DeleteAccountState()
        object FailureState : DeleteAccountState()
    }

    // SupervisorJob keeps the scope usable after one coroutine fails, so a failed check does not
    // block a retry.
    private val viewModelScope: CoroutineScope =
        CoroutineScope(Dispatchers.Main + SupervisorJob() + CoroutineExceptionHandler { _, t ->
            isLoading.value = false
            // For example, a ServerErrorException shows its own error message text, while any
            // other throwable shows the common_app_error string.
            if (t is ServerErrorException) {
                errorMessage.postValue(t.error.errorMessage)
            } else {
                errorMessage.postValue(getApplication<StmlApp>().getString(R.string.common_app_error))
            }
        })

    @JvmField val errorMessage = MutableLiveData<String>(null)
    @JvmField val codeInput: MutableLiveData<String> = MutableLiveData("")
    // A complete code has five characters
    @JvmField val isCodeValid: LiveData<Boolean> = codeInput.map { it.length == 5 }
    @JvmField val isLoading = MutableLiveData(false)
    @JvmField val deleteState: MutableLiveData<DeleteAccountState> = MutableLiveData(null)
    val isSubmitting = MutableLiveData(false)

    // Joined from DeleteAccountEmailCodeViewModel.2.kt: the emailed code removes the account at the server.
    private val checkCodeUseCase get() = checkCode

    fun checkCode(code: String) {
        viewModelScope.launch {
            // This part runs on Main, so value can be set directly; inside the IO block only
            // postValue is used.
            isLoading.value = true
            withContext(dispatchersProvider.io()) {
                // Once a check has passed, isSubmitting stays true, so a later call skips the
                // repository call and only posts SuccessState again.
                if (isSubmitting.value != true) {
                    checkCodeUseCase.userRepository.checkCode(code)
                    isSubmitting.postValue(true)
                }
                deleteState.postValue(DeleteAccountState.SuccessState)
            }
            isLoading.value = false
        }
    }

    fun requestCode() {
        viewModelScope.launch { requestCodeContinuation() }
    }
}
