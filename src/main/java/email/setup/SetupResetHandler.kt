/*
 * Handles each non-null view state by clearing it back to null and dismissing the progress dialog,
 * without reading the state's contents.
 */
package email.setup

import email.setup.AccountSetupViewModel.ViewState as UiState

internal class SetupResetHandler(
    val viewModel: GmailAccountSetup
) : (UiState?) -> Unit {

    override fun invoke(state: UiState?) {
        if (state == null) return

        // Clear state
        viewModel.viewModel.state.value = null
        viewModel.dismissDialog(viewModel.progressDialog)
    }
}
