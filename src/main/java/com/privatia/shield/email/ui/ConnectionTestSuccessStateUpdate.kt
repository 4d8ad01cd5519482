/*
 * Called from the connection-test continuation under the main dispatcher, it picks a Result from
 * the setup mode, then the restriction flag.
 */
package com.privatia.shield.email.ui

import com.melletix.k9.Preferences

/**
 * Saves the account again and publishes the outcome of the connection test.
 */
internal object ConnectionTestSuccessStateUpdate {
    fun update(viewModel: AccountOptionsViewModel) {
        val prefs = Preferences.getPreferences(viewModel.getApplication())
        prefs.saveAccount(viewModel.account)

        // Outside initial setup, a null isRestricted counts as false and gives Error.
        val result = if (viewModel.setupMode == AccountOptionsViewModel.AccountSetupMode.INITIAL_SETUP) {
            AccountOptionsViewModel.Result.Success
        } else if (viewModel.isRestricted.value == true) {
            AccountOptionsViewModel.Result.Restricted
        } else {
            AccountOptionsViewModel.Result.Error
        }
        // Setting value directly needs the main thread, which is why the caller switches to the
        // main dispatcher first.
        viewModel.resultLiveData.value = result
    }
}
