package com.privatia.shield.onboarding.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import apierror.ServerErrorException
import app.auth.WorkScheduler
import app.navigation.RequestCodeCoroutine
import com.privatia.shield.core.domain.model.UserCredentials
import com.privatia.shield.core.domain.model.UserState
import com.privatia.shield.onboarding.domain.model.EmailChangeModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.AuthRepository
import stml.shield.stmlsmscommon.utils.DispatchersProvider

/**
 * The email code step of onboarding (written from EmailCodeFragment, EmailCodeBinding and
 * RequestCodeCoroutine): asks the server to mail a code for the number, then signs in with it.
 */
class EmailCodeViewModel(
    private val loginRepository: AuthRepository,
    val dispatchers: DispatchersProvider,
    private val onboardingCompleted: WorkScheduler
) : ViewModel() {

    // The code field's text (two-way bound to the OTP view).
    @JvmField val email = MutableLiveData("")
    @JvmField val isEmailValid: LiveData<Boolean> = email.map { it?.length == UserCredentials.API_CODE_LENGTH }
    @JvmField val isLoading = MutableLiveData(false)
    // Shown under the code; null means no error.
    @JvmField val errorMessage = MutableLiveData<String?>()
    @JvmField val navigationEvent = MutableLiveData<NavigationEvent?>()

    val requestEmailCodeUseCase: suspend (String) -> Unit = { loginRepository.requestEmailCode(it) }

    private val errors = CoroutineExceptionHandler { _, e ->
        isLoading.postValue(false)
        errorMessage.postValue((e as? ServerErrorException)?.error?.errorMessage ?: e.message)
    }

    sealed class NavigationEvent {
        class Completed(val emailChangeModel: EmailChangeModel?, val userState: UserState) : NavigationEvent()
        object Failed : NavigationEvent()
        object Submitting : NavigationEvent()
        object Unverified : NavigationEvent()
        object Back : NavigationEvent()
    }

    fun requestCode(phoneNumber: String) {
        viewModelScope.launch(errors) { RequestCodeCoroutine(phoneNumber) }
    }

    fun verifyCode(phoneNumber: String, code: String?) {
        if (code?.length != UserCredentials.API_CODE_LENGTH) return
        viewModelScope.launch(errors) {
            isLoading.value = true
            val userState = withContext(dispatchers.io()) {
                loginRepository.signIn(UserCredentials(phoneNumber.replace("+", ""), code))
                loginRepository.checkUserState()
            }
            isLoading.value = false
            // No ID token in this step, so no email change to confirm.
            navigationEvent.value = NavigationEvent.Completed(null, userState)
        }
    }

    /** Marks onboarding completed; the screen's Failed branch is the one that opens MainActivity. */
    fun finishOnboarding() {
        onboardingCompleted.scheduleWork()
        navigationEvent.value = NavigationEvent.Failed
    }
}
