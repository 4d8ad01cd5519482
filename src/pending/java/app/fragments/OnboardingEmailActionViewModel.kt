package app.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth.LogoutUseCase
import app.auth.SignOutUseCase

class OnboardingEmailActionViewModel(private val logoutUseCase: LogoutUseCase,
                                     private val signOutUseCase: SignOutUseCase
) : ViewModel() {

    /**
     * Read-only to observers and null until a value is set. The fragment's observer treats null
     * like any unhandled state.
     */
    val state: LiveData<EmailActionState?> = MutableLiveData()

    /* Email request state. */

    enum class EmailActionState {
        INITIAL,
        REQUESTING,
        INVALID_EMAIL_FORMAT,
        EMAILS_ARE_EMPTY,
        EMAILS_ARE_NOT_THE_SAME,
        COMMON_ERROR,
        SUCCESS
    }

    /* Request email verification. */

    private suspend fun requestEmailVerification(email: String) {
        // Send verification email.
        logoutUseCase.loginRepository.sendVerification(email)

        // Sign out current session.
        signOutUseCase.repository.signOut()
    }

    /* Email request state checks. */

    object RequestingStateCheck : (EmailActionState) -> Boolean {

        override fun invoke(state: EmailActionState): Boolean {
            return state == EmailActionState.REQUESTING
        }
    }

    /**
     * Only the four failure states count as errors. INITIAL, REQUESTING and SUCCESS return false.
     */
    object ErrorStateCheck : (EmailActionState) -> Boolean {

        override fun invoke(state: EmailActionState): Boolean {
            return state in setOf(
                EmailActionState.INVALID_EMAIL_FORMAT,
                EmailActionState.EMAILS_ARE_EMPTY,
                EmailActionState.EMAILS_ARE_NOT_THE_SAME,
                EmailActionState.COMMON_ERROR
            )
        }
    }
}
