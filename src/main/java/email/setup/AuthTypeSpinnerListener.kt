/*
 * Reacts to a new choice in the authentication-type spinner by calling the fragment's three update
 * methods and then moving focus. If the chosen type is EXTERNAL and the certificate spinner has no
 * alias, it clears focus from the text inputs, hides the soft keyboard and opens the system
 * KeyChain picker for a private key alias. Otherwise it moves focus to the password input. Every
 * view step goes through the fragment's nullable binding and is skipped when the binding is null.
 */
package email.setup

import android.content.Context
import android.security.KeyChain
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import com.melletix.k9.mail.AuthType
import com.privatia.shield.email.ui.EmailAccountSetupFragment
import keychain.ClientCertificateAliasCallback

class AuthTypeSpinnerListener(private val fragment: EmailAccountSetupFragment) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Choosing the position the fragment already holds does nothing. This listener never
        // writes authTypePosition itself.
        if (fragment.authTypePosition != position) {
            fragment.updateOAuthVisibility()
            fragment.updateCertificateVisibility()
            fragment.updateSaveEnabled()

            val authType = fragment.getSelectedAuthType()
            if (AuthType.EXTERNAL == authType && fragment.binding?.certificateSpinner?.getAlias() == null
            ) {
                val inputs = listOf(
                    fragment.binding?.serverInput,
                    fragment.binding?.passwordInput,
                    fragment.binding?.portInput,
                    fragment.binding?.usernameInput,
                    fragment.binding?.emailInput,
                )

                // toSet drops the nulls and any duplicate references, so each field is cleared
                // only once.
                val textInputEditTexts = inputs.filterNotNull().toSet()

                for (textInputEditText in textInputEditTexts) {
                    textInputEditText.clearFocus()
                }

                // Hiding the keyboard needs a window token, which is taken from the root view. The
                // step is skipped if the binding or the context is gone.
                fragment.binding?.root?.let { v ->
                    fragment.context?.let { ctx ->
                        val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(v.windowToken, 0)
                    }
                }

                fragment.binding?.certificateSpinner?.let {
                    // The null key types, null issuers, null host and port -1 leave the picker
                    // unfiltered. The current alias, which the branch condition found null, is
                    // offered as the preselection. The callback gets the spinner and the time at
                    // which the picker opened.
                    KeyChain.choosePrivateKeyAlias(
                        it.activity,
                        ClientCertificateAliasCallback(it, System.currentTimeMillis()),
                        null,
                        null,
                        null,
                        -1,
                        it.getAlias(),
                    )
                }
            } else {
                fragment.binding?.passwordInput?.requestFocus()
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Do nothing
    }
}
