package com.privatia.shield.email.ui

import com.melletix.k9.Preferences

/**
 * Saves the account again and publishes the outcome of the connection test.
 */
internal object ConnectionTestSuccessStateUpdate {
    /**
     * Call on the main thread, because the result is assigned to LiveData.value directly.
     */
    fun update(viewModel: EmailAccountOptionsViewModel) {
        val prefs = Preferences.getPreferences(viewModel.getApplication())
        prefs.saveAccount(viewModel.account)

        // Outside the initial setup the result is Restricted when isRestricted is true, and Error
        // otherwise.
        val result = if (viewModel.setupMode == EmailAccountOptionsViewModel.AccountSetupMode.INITIAL_SETUP) {
            EmailAccountOptionsViewModel.Result.Success
        } else if (viewModel.isRestricted.value == true) {
            EmailAccountOptionsViewModel.Result.Restricted
        } else {
            EmailAccountOptionsViewModel.Result.Error
        }
        viewModel.resultLiveData.value = result
    }
}
