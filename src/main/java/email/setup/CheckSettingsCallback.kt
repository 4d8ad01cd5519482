/*
 * Reacts to the outcome of an account settings check for the email options fragment, and both
 * outcomes first cancel the fragment's progress dialog. On success the fragment's view model moves
 * to the folder list during initial setup, or to its connection-test success state otherwise. On
 * failure without an OAuth provider it shows one connection error dialog. With a provider it drops
 * the stored refresh token if the network looks reachable, and for Gmail it hands over to a setup
 * presenter kept on the fragment, so later failures reuse it.
 */
package email.setup

import android.app.Dialog
import android.content.Context
import androidx.lifecycle.lifecycleScope
import app.dialog.TextDialogFragment
import com.melletix.k9.Account
import com.melletix.k9.DI
import com.melletix.k9.mail.oauth.OAuth2Provider
import com.melletix.k9.mail.oauth.OAuth2TokensStore
import com.privatia.shield.R
import com.privatia.shield.email.ui.EmailAccountOptionsFragment
import email.setup.AccountSetupViewModel.Event
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import validation.AccountValidator.Callback as ResultCallback

internal class CheckSettingsCallback(
    private val fragment: EmailAccountOptionsFragment,
    private val initialSetup: Boolean,
    private val provider: OAuth2Provider?,
    private val context: Context,
    private val account: Account,
) : ResultCallback<String> {
    override fun onSuccess(result: String) {
        fragment.mProgressDialog.cancelIfShowing()
        if (!initialSetup) {
            fragment.viewModel.onConnectionTestSuccess()
        } else {
            fragment.viewModel.showFolders()
        }
    }

    override fun onError(e: Throwable) {
        fragment.mProgressDialog.cancelIfShowing()
        // The tag lookup stops repeated failures from stacking several error dialogs; OAuth
        // failures skip the dialog because the branch below handles them.
        if (fragment.childFragmentManager.findFragmentByTag("EmailConnectionError") == null &&
            provider == null
        ) {
            val message = fragment.getString(R.string.EmailAccountOptionsFragment_email_connection_error)
            TextDialogFragment.newInstance(
                title = null,
                body = message,
                action = fragment.getString(R.string.ok),
            ).showNow(fragment.childFragmentManager, "EmailConnectionError")
        }

        if (provider != null) {
            // Name lookup and token invalidation run on the IO dispatcher inside the fragment's
            // lifecycle scope, so the work is cancelled when that lifecycle ends.
            fragment.lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    // The refresh token is invalidated only when the host resolves, so a failure
                    // while offline keeps the token for a later attempt.
                    if (getConnection("google.com")) {
                        val oAuth2TokensStore = DI.get<OAuth2TokensStore>()
                        fragment.viewModel.account?.email?.also {
                            oAuth2TokensStore.invalidateRefreshToken(it)
                        }
                    }

                    // Fragment, activity and presenter are touched back on the main thread;
                    // providers other than GMAIL stop here with only the token step done.
                    withContext(Dispatchers.Main) {
                        if (provider == OAuth2Provider.GMAIL) {
                            // A fragment no longer attached to an activity has nothing to host the
                            // Gmail flow, so the block exits.
                            val activity = fragment.activity ?: return@withContext

                            val presenter = fragment.presenter ?: GmailAccountSetup(
                                context = context,
                                viewLifecycleOwner = fragment.viewLifecycleOwner,
                                parentFragment = fragment,
                                activity = activity,
                                viewModel = fragment.settingsViewModel,
                                providersXmlDiscovery = fragment.providersXmlDiscovery,
                                dispatchersProvider = fragment.dispatchersProvider,
                                account = account,
                                onSetupFinished = {
                                    if (!initialSetup) {
                                        fragment.viewModel.onConnectionTestSuccess()
                                    } else {
                                        fragment.viewModel.showFolders()
                                    }
                                },
                            ).also {
                                fragment.presenter = it
                            }
                            // Publishing Dismissed on the presenter's view model events passes the
                            // failure to the presenter; when its setup finishes, onSetupFinished
                            // repeats the branching of onSuccess.
                            presenter.viewModel.events.value = Event.Dismissed
                        }
                    }
                }
            }
        }
    }
}

private fun Dialog.cancelIfShowing() {
    // Any exception from the visibility check or from cancel is printed and swallowed, so the
    // callbacks still go on to their view model and dialog steps.
    try {
        if (isShowing) {
            cancel()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

// Resolving the host counts as being online; any failure counts as offline.
private fun getConnection(host: String): Boolean =
    try {
        !InetAddress.getByName(host).equals("")
    } catch (e: Exception) {
        false
    }
