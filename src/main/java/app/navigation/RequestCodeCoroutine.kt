/*
 * Runs the email-code request on the io dispatcher, removing every + from the address first. The
 * caller suspends until the request finishes.
 */
package app.navigation

import com.privatia.shield.onboarding.ui.EmailCodeViewModel
import kotlinx.coroutines.withContext

suspend fun EmailCodeViewModel.RequestCodeCoroutine(
  email: String
) {
  withContext(dispatchers.io()) {
    requestEmailCodeUseCase(email.replace("+", ""))
  }
}
