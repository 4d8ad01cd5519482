/*
 * On dialog cancel, this invokes the view model's resetUser with false on the IO dispatcher;
 * confirming does nothing.
 */
package com.privatia.shield.more.account.ui

import androidx.lifecycle.lifecycleScope
import app.dialog.TextDialogFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeleteAccountEmailCodeListener(
    private val fragment: DeleteAccountEmailCodeFragment
) :
    TextDialogFragment.ActionListener {

    /**
     * The reset is launched in the fragment's lifecycleScope, so destroying the fragment cancels
     * it.
     */
    override fun onCancel() {
        fragment.lifecycleScope.launch {
            withContext(
                fragment.viewModel.dispatchersProvider.io()
            ) {
                fragment.viewModel.resetUser.invoke(false)
            }
        }
    }

    override fun onConfirm() {
    }
}
