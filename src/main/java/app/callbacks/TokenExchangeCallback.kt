package app.callbacks

import androidx.lifecycle.lifecycleScope
import com.privatia.shield.R
import email.setup.GmailAccountSetup
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse

/**
 * The answer to the Gmail sign-in's code exchange: tokens go on to be saved with the account, an
 * error closes the progress and is shown.
 */
class TokenExchangeCallback(private val setup: GmailAccountSetup) : AuthorizationService.TokenResponseCallback {
    override fun onTokenRequestCompleted(response: TokenResponse?, ex: AuthorizationException?) {
        if (response != null) {
            val scope = setup.parentFragment?.lifecycleScope ?: return
            (scope + setup.setupScope).launch { setup.saveGmailAccount(response) }
        } else {
            setup.dismissDialog(setup.progressDialog)
            (ex?.errorDescription ?: setup.context?.getString(R.string.common_app_error))?.let(setup::showMessage)
        }
    }
}
