package com.privatia.shield.email.ui

import kotlinx.coroutines.withContext

/**
 * Checks on the IO dispatcher whether [email] is already in use. A failure of the check posts
 * [EmailAccountSetupViewModel.SetupState.SetupError]; an address in use posts
 * [EmailAccountSetupViewModel.SetupState.SetupSuccess]; otherwise [onNotInUse] is called.
 */
internal class CheckMailInUseContinuation(
    private val viewModel: EmailAccountSetupViewModel,
    private val onNotInUse: () -> Unit,
    private val email: String,
) {
    suspend fun run() {
        // CancellationException is an Exception too, so cancellation also posts SetupError and
        // stops.
        val inUse = try {
            withContext(viewModel.dispatchersProvider.io()) {
                inUseRestricted(viewModel, email)
            }
        } catch (ex: Exception) {
            viewModel.state.postValue(EmailAccountSetupViewModel.SetupState.SetupError)
            return
        }
        // An address already in use posts SetupSuccess and never calls onNotInUse.
        if (inUse) {
            viewModel.state.postValue(EmailAccountSetupViewModel.SetupState.SetupSuccess)
        } else {
            // Runs on the caller's dispatcher once withContext has returned, not on IO.
            onNotInUse()
        }
    }

    companion object Companion {
        internal suspend fun inUseRestricted(viewModel: EmailAccountSetupViewModel, email: String): Boolean =
            viewModel.checkEmailInUse.emailRepo.hasEmailFilteringFor(email)
    }
}
