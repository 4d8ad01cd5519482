package app.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.auth.LogoutUseCase
import app.auth.SignOutUseCase
import kotlinx.coroutines.launch

class OnboardingEmailActionViewModel(private val logoutUseCase: LogoutUseCase,
                                     private val signOutUseCase: SignOutUseCase
) : ViewModel() {

    /**
     * Read-only to observers and null until a value is set. The fragment's observer treats null
     * like any unhandled state.
     */
    val state: LiveData<EmailActionState?> = MutableLiveData(EmailActionState.INITIAL)

    // The form's fields, which its binding (EmailActionBinding) reads and writes: the address
    // twice, the error text, and the field focus.
    @JvmField val email = MutableLiveData<String>()
    @JvmField val password = MutableLiveData<String>()
    @JvmField val title = MutableLiveData<String>()
    @JvmField val focused = MutableLiveData(false)
    @JvmField val error: LiveData<Boolean> = state.map { it != null && ErrorStateCheck(it) }
    @JvmField val enabled: LiveData<Boolean> = state.map { it == null || !RequestingStateCheck(it) }

    /** The continue button: checks the two addresses, then requests the verification mail. */
    /** The address field's send key (FragmentEditorActionListener): as the continue button. */
    fun submit() = onContinueClicked()

    fun onContinueClicked() {
        val first = email.value?.trim().orEmpty()
        val second = password.value?.trim().orEmpty()
        val state = state as MutableLiveData
        state.value = when {
            first.isEmpty() || second.isEmpty() -> EmailActionState.EMAILS_ARE_EMPTY
            !android.util.Patterns.EMAIL_ADDRESS.matcher(first).matches() -> EmailActionState.INVALID_EMAIL_FORMAT
            first != second -> EmailActionState.EMAILS_ARE_NOT_THE_SAME
            else -> EmailActionState.REQUESTING
        }
        if (state.value != EmailActionState.REQUESTING) return
        viewModelScope.launch {
            state.value = try {
                requestEmailVerification(first)
                EmailActionState.SUCCESS
            } catch (e: Exception) {
                EmailActionState.COMMON_ERROR
            }
        }
    }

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
        logoutUseCase.loginRepository.requestEmailConfirmation(email)

        // Refresh the stored email info: the next page (OnboardingEmailInfoFragment) shows its address.
        signOutUseCase.loginRepository.checkEmailStatus()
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
