/*
 * Runs Gmail OAuth sign-in for an account being set up. requestAuthorization builds the auth
 * request off the main thread and passes its intent to an inner lifecycle observer, which
 * registers an activity-result launcher when the parent fragment is created and holds the intent
 * until then. The parsed result is split into a response and an exception. A response starts a
 * token exchange on the IO dispatcher through a shared AuthorizationService, while an exception
 * closes the progress dialog and shows a message. saveGmailAccount stores the tokens under the
 * email obtained with the access token, renames the account, and hands it to validation.
 */
package email.setup

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.callbacks.TokenExchangeCallback
import app.dialog.TextDialogFragment
import app.result.ActionResult
import auth.AuthRequestProvider
import com.melletix.k9.Account
import com.melletix.k9.DI
import com.melletix.k9.autodiscovery.providersxml.ProvidersXmlDiscovery
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.mail.oauth.OAuth2Provider
import com.melletix.k9.mail.oauth.OAuth2TokensStore
import com.melletix.k9.mailstore.SpecialLocalFoldersCreator
import com.privatia.shield.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse
import preferences.PreferencesRepository
import progress.ProgressDialog
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import validation.AccountValidator

class GmailAccountSetup(
    context: Context,
    viewLifecycleOwner: LifecycleOwner,
    parentFragment: Fragment,
    activity: FragmentActivity,
    viewModel: AccountSetupViewModel,
    val providersXmlDiscovery: ProvidersXmlDiscovery,
    private val dispatchersProvider: DispatchersProvider,
    account: Account?,
    onSetupFinished: (String) -> Unit
) {
    /**
     * Stays null until the first authorization response arrives; it is read and set only while
     * holding this object's lock.
     */
    private var authService: AuthorizationService? = null
    /**
     * When null, saveGmailAccount still stores the tokens but skips renaming and validation.
     */
    var account: Account? = null
    var context: Context? = null
    var parentFragment: Fragment? = null
    val viewModel: AccountSetupViewModel
    var progressDialog: ProgressDialog? = null
    private val messagingController: MessagingController
    val specialLocalFoldersCreator: SpecialLocalFoldersCreator
    val tokenStore: PreferencesRepository
    /**
     * Added to the fragment's lifecycle scope context for each token-exchange coroutine.
     */
    val setupScope: GmailSetupExceptionHandler
    private val resultLauncher: AuthResultLauncher

    init {
        this.viewModel = viewModel
        progressDialog = ProgressDialog(context)
        specialLocalFoldersCreator = DI.get(SpecialLocalFoldersCreator::class.java)
        tokenStore = DI.get(PreferencesRepository::class.java)
        this.context = context
        this.parentFragment = parentFragment
        setupScope = GmailSetupExceptionHandler(this)
        this.account = account
        // The cast requires the host activity to be an AppCompatActivity; any other
        // FragmentActivity makes construction throw ClassCastException.
        resultLauncher = AuthResultLauncher((activity as AppCompatActivity).activityResultRegistry)

        // Tied to the parent fragment's lifecycle, not the view's. If the fragment is already
        // created, the lifecycle replays onCreate at once, so the launcher registers immediately.
        parentFragment.lifecycle.addObserver(resultLauncher)
        messagingController = MessagingController.getInstance(context)
        // Both observers are removed automatically when the view lifecycle is destroyed.
        viewModel.events.observe(viewLifecycleOwner, Observer(AccountSetupStateHandler(this, onSetupFinished)))
        viewModel.state.observe(viewLifecycleOwner, Observer(SetupResetHandler(this)))
    }

    /**
     * The request is built on the IO dispatcher, and the launch happens back on the caller's
     * context. An Empty result ends quietly without launching anything or closing the dialog.
     */
    suspend fun requestAuthorization(account: Account) {
        val authRequester = DI.get(AuthRequestProvider::class.java)
        val result = withContext(dispatchersProvider.io()) {
            authRequester.createAuthRequest(account)
        }
        when (result) {
            ActionResult.Empty -> return
            is ActionResult.Success -> resultLauncher.launchAuth(result.intent)
        }
    }

    /**
     * Exceptions thrown while cancelling are printed, not propagated, so callers in error paths
     * can continue.
     */
    fun dismissDialog(progressDialog: ProgressDialog?) {
        try {
            if (progressDialog != null && progressDialog.isShowing) {
                progressDialog.cancel()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showMessage(message: String) {
        val context = context ?: return
        val parentFragment = parentFragment ?: return
        val fm = parentFragment.childFragmentManager
        // The tag check stops a second message dialog from stacking on one already shown. The
        // message is dropped after state is saved, because showNow would then throw.
        if (fm.findFragmentByTag("ShowMessage") == null) {
            val dialogFragment = TextDialogFragment.Factory.newInstance(
                null,
                message,
                context.getString(R.string.ok)
            )
            if (!parentFragment.isStateSaved) {
                dialogFragment.showNow(fm, "ShowMessage")
            }
        }
    }

    /**
     * A null result means the activity did not return RESULT_OK or returned no data; then only the
     * progress dialog is closed. Response and exception are handled independently.
     */
    private fun onLoginResult(result: AuthorizationResult?) {
        if (result == null) {
            dismissDialog(progressDialog)
        } else {
            // With no parent fragment there is no scope, so the token exchange is skipped.
            result.response?.let { response ->
                val scope = parentFragment?.lifecycleScope ?: return@let
                (scope + setupScope).launch(dispatchersProvider.io()) {
                    // The authorization service is created once and then reused
                    val service: AuthorizationService = synchronized(this@GmailAccountSetup) {
                        if (authService == null) {
                            authService = DI.get(AuthorizationService::class.java)
                        }
                        authService!!
                    }
                    // The callback receives this instance so the exchange outcome can return to
                    // this setup.
                    service.performTokenRequest(
                        response.createTokenExchangeRequest(),
                        TokenExchangeCallback(this@GmailAccountSetup)
                    )
                }
            }

            result.exception?.let { exception ->
                dismissDialog(progressDialog)
                // Falls back to a generic string when the exception has no description. If the
                // context is also gone, no message is shown.
                val message = exception.errorDescription ?: context?.getString(R.string.common_app_error)
                if (message != null) {
                    showMessage(message)
                }
            }
        }
    }

    /**
     * Requires a response with access and refresh tokens and a resolvable email. Each non-null
     * assertion throws if one is missing, and the refresh token is checked only after the access
     * token has been saved.
     */
    suspend fun saveGmailAccount(tokenResponse: TokenResponse?) {
        progressDialog?.show()
        val provider = OAuth2Provider.GMAIL
        val email = provider.authorizationServer.getEmail(tokenResponse!!.accessToken!!)
        // This OAuth2TokensStore shadows the PreferencesRepository field of the same name.
        val tokenStore = DI.get(OAuth2TokensStore::class.java)
        tokenStore.saveAccessToken(email!!, tokenResponse.accessToken!!)
        tokenStore.saveRefreshToken(email, tokenResponse.refreshToken!!)
        val account = account
        if (account != null) {
            account.name = email
            account.email = email
            account.description = email

            val incoming = account.incomingServerSettings
            // copy keeps every other incoming setting and replaces only the username.
            account.incomingServerSettings = incoming.copy( username = email)

            // The outcome goes to GmailValidationCallback, which closes the dialog on error or
            // saves the account on success. Without a context, nothing is validated.
            context?.let { context ->
                AccountValidator(messagingController).validate(
                    context,
                    account,
                    GmailValidationCallback(this, account),
                    provider
                )
            }
        }
    }

    /**
     * Registers under a fixed key in onCreate and unregisters in onDestroy, so the launcher exists
     * only while the parent fragment is alive.
     */
    private inner class AuthResultLauncher(private val registry: ActivityResultRegistry) :
        DefaultLifecycleObserver {
        // Holds an intent requested before the launcher was registered
        private var pendingAuthIntent: Intent? = null
        private var resultCallback: ActivityResultLauncher<Intent>? = null
        override fun onCreate(owner: LifecycleOwner) {
            resultCallback =
                registry.register("app.stml_mail_auth", AuthResultContract(), ::onLoginResult)
            pendingAuthIntent?.let {
                pendingAuthIntent = null
                launchAuth(it)
            }
        }

        /**
         * Only one pending intent is kept, so a second call before registration replaces the
         * first.
         */
        fun launchAuth(authRequestIntent: Intent) {
            // The let branch runs only while no launcher is registered, that is, before onCreate
            // or after onDestroy.
            resultCallback?.launch(authRequestIntent) ?: let {
                pendingAuthIntent = authRequestIntent
            }
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Clearing the reference routes later launchAuth calls back into the pending slot.
            resultCallback?.unregister()
            resultCallback = null
        }
    }

    internal class AuthResultContract :
        ActivityResultContract<Intent, AuthorizationResult?>() {
        /**
         * The input is already the complete authorization intent, so it passes through unchanged.
         */
        override fun createIntent(context: Context, input: Intent): Intent {
            return input
        }

        override fun parseResult(resultCode: Int, intent: Intent?): AuthorizationResult? {
            // Both fromIntent calls read the same returned intent. Either may yield null, and
            // onLoginResult acts on each part separately.
            return if (resultCode == Activity.RESULT_OK && intent != null) {
                AuthorizationResult(
                    AuthorizationResponse.fromIntent(intent),
                    AuthorizationException.fromIntent(intent)
                )
            } else {
                null
            }
        }
    }

    internal data class AuthorizationResult(
        val response: AuthorizationResponse?,
        val exception: AuthorizationException?
    )
}
