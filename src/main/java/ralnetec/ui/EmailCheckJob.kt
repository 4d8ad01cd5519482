/*
 * Checks through the login repository, on the view model's IO dispatcher, whether the email is
 * confirmed, then posts a Close event to the view model if it is; loading is written false before
 * the check and true after it.
 */
package ralnetec.ui

import com.privatia.shield.blocked.ui.email.EmailRequestSentViewModel
import com.privatia.shield.core.domain.model.EmailInfo
import kotlinx.coroutines.withContext

class EmailCheckJob(private val viewModel: EmailRequestSentViewModel) {
    suspend fun run() {
        viewModel.loading.value = false
        val isConfirmed = withContext(viewModel.dispatchers.io()) {
            EmailConfirmationJob(viewModel).run()
        }
        if (isConfirmed) viewModel.events.value = EmailRequestSentViewModel.SentViewEvent.Close
        viewModel.loading.value = true
    }

    class EmailConfirmationJob(private val viewModel: EmailRequestSentViewModel) {
        suspend fun run(): Boolean {
            val info = viewModel.checkEmailState.loginRepository.checkEmailStatus()
            // Every other status gives false, so no event is posted.
            return info.status == EmailInfo.EmailStatus.CONFIRMED
        }
    }
}
