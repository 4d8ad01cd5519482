/*
 * Sets up a mail account through an OAuth2 sign-in with the OUTLOOK provider, driven by events and
 * results that the view model publishes. onCreateView registers this fragment's prompt handler
 * with the shared code-grant flow manager, and onDestroyView removes it again only if it is still
 * the registered one. An AccountRemovalSkipped event checks the typed address, builds server
 * settings, clears stored tokens, creates or reuses an Account and starts authentication;
 * AccountInUse navigates away, and AccountRemoved drops the cached account. The prompt handler
 * moves redirect and code callbacks onto the UI thread and restarts provider setup once an access
 * token arrives, while setup results close the progress dialog and show a message.
 */
package com.privatia.shield.email.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import emailsetup.AccountInUseDirections
import email.setup.EmailOutlookSetupFragmentBase as BaseFragment
import email.setup.OutlookSetupCallback

import lambdas.IndexedRunnable

import com.melletix.k9.Account
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.autodiscovery.providersxml.ProvidersXmlDiscovery.DiscoveryResults
import com.melletix.k9.autodiscovery.providersxml.ProvidersXmlDiscovery
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.mail.ServerSettings
import com.melletix.k9.mail.oauth.OAuth2Provider
import com.melletix.k9.mail.oauth.OAuth2TokensStore
import com.melletix.k9.mail.oauth.authorizationserver.codegrantflow.OAuth2CodeGrantFlowManager
import com.melletix.k9.mail.oauth.authorizationserver.codegrantflow.OAuth2PromptRequestHandler
import com.melletix.k9.mailstore.SpecialLocalFoldersCreator
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import com.privatia.shield.email.ui.EmailOutlookSetupViewModel.OutlookAccountEvent.AccountInUse
import com.privatia.shield.email.ui.EmailOutlookSetupViewModel.OutlookAccountEvent.AccountRemovalSkipped
import com.privatia.shield.email.ui.EmailOutlookSetupViewModel.OutlookAccountEvent.AccountRemoved
import com.privatia.shield.email.ui.EmailOutlookSetupViewModel.OutlookSetupUiState.SetupFailed
import com.privatia.shield.email.ui.EmailOutlookSetupViewModel.OutlookSetupUiState.SetupSucceeded

import app.databinding.EmailAccountBinding as EmailOutlookSetupFragmentBinding
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import progress.ProgressDialog
import preferences.PreferencesRepository
import toolbar.FilterOptionItem
import app.dialog.TextDialogFragment
import oauth.RedirectUrlRunnable
import auth.MailAuthHelper
import app.mail.helpers.EmailUtils
import utils.isValidEmail
import utils.navigateSafely
import settings.ConnectionSettings

import com.melletix.k9.DI.get

class EmailOutlookSetupFragment : BaseFragment() {
    /**
     * Created in onCreateView and shown before authentication starts or restarts; it is closed on
     * AccountInUse, on every setup result and in onDestroyView. Being lateinit, touching it before
     * onCreateView throws.
     */
    lateinit var mProgressDialog: Dialog
    private lateinit var messagingController: MessagingController
    /**
     * Only onError reads it here, dismissing it when it is non-null; it is public, so it can be
     * set from outside this class.
     */
    var authDialog: Dialog? = null
    /**
     * Created on the first AccountRemovalSkipped and then reused, so a retry configures the same
     * Account object; AccountRemoved resets it so the next attempt starts from a new one, and
     * onObtainAccessTokenSuccessful restarts setup only while it is non-null.
     */
    private var account: Account? = null

    private val specialLocalFoldersCreator: SpecialLocalFoldersCreator =
        DI.get(SpecialLocalFoldersCreator::class.java)
    private val accountDefaults: PreferencesRepository = DI.get(PreferencesRepository::class.java)


    private var binding: EmailOutlookSetupFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registering the handler here lets the shared flow manager route redirect, code, token
        // and error callbacks back into this fragment.
        val oAuth2CodeGrantFlowManager = DI.get(OAuth2CodeGrantFlowManager::class.java)
        oAuth2CodeGrantFlowManager.setPromptRequestHandler(promptRequestHandler)
        mProgressDialog = ProgressDialog(requireContext())
        messagingController =
            com.melletix.k9.controller.MessagingController.getInstance(requireContext())
        binding =
            EmailOutlookSetupFragmentBinding.inflate(
                inflater,
                container,
                false
            )
        // The back action goes through MainActivity's up navigation; when the host is some other
        // activity, the safe cast yields null and nothing happens.
        binding!!.toolbarInclude.viewModel = FilterOptionItem(
            requireContext().getString(R.string.LinkEmailFragment_label),
            true,
            onClickBack = {
                val activity = activity as? MainActivity
                activity?.onSupportNavigateUp()
            })
        // Setting the lifecycle owner lets LiveData bound in the layout update while the view
        // exists.
        binding!!.let {
            it.model = viewModel
            it.lifecycleOwner = viewLifecycleOwner
            return it.root
        }
    }

    override fun onDestroyView() {
        val oAuth2CodeGrantFlowManager = DI.get(OAuth2CodeGrantFlowManager::class.java)
        // The identity check leaves alone a handler that another fragment instance registered
        // after this one.
        if (oAuth2CodeGrantFlowManager.promptRequestHandler === promptRequestHandler) {
            oAuth2CodeGrantFlowManager.setPromptRequestHandler(null)
        }
        dismissDialog(mProgressDialog)
        super.onDestroyView()
    }

    /**
     * cancel runs only while the dialog is showing; any exception is printed and swallowed so
     * teardown and result handling can go on.
     */
    fun dismissDialog(dialog: Dialog) {
        try {
            if (dialog.isShowing) {
                dialog.cancel()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.accountEvent.observe(viewLifecycleOwner) { event ->
            event?.let {
                // Resetting the value to null consumes the event, so a re-attached observer does
                // not replay it; the null this posts comes back through the observer and is
                // skipped by the let.
                viewModel.accountEvent.value = null
                when (event) {
                    AccountRemovalSkipped -> {
                        // If the address fails validation, isEmailValid has already shown the
                        // reason and nothing else happens; a null from discovery also ends the
                        // attempt without a message.
                        if (isEmailValid()) {
                            val email = binding?.inputText?.text.toString()
                            discoverServerSettings(email)?.also { connectionSettings ->
                                val focusedView = activity?.currentFocus ?: View(context)
                                val inputMethodManager =
                                    context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                inputMethodManager.hideSoftInputFromWindow(focusedView.windowToken, 0)
                                // Drop any tokens stored earlier for this address before signing in again
                                val oAuth2TokensStore = DI.get<OAuth2TokensStore>()
                                oAuth2TokensStore.invalidateRefreshToken(email)
                                oAuth2TokensStore.invalidateAccessToken(email)
                                mProgressDialog.show()
                                // A new account comes from Preferences only once; later attempts
                                // overwrite fields on the cached one.
                                if (account == null) {
                                    val preferences = Preferences.getPreferences(requireContext())

                                    account = preferences.newAccount()
                                }
                                account?.run {
                                    name = accountDefaults.getDefaultName()
                                    this.email = email
                                    incomingServerSettings =
                                        connectionSettings.incoming.newPassword("")
                                    outgoingServerSettings =
                                        connectionSettings.outgoing.newPassword("")
                                    // The delete policy is chosen from the incoming server type,
                                    // so it has to come after incomingServerSettings is assigned
                                    // just above.
                                    deletePolicy = PreferencesRepository.getDefaultDeletePolicy(incomingServerSettings.type)

                                    // Local special folders are created before authentication
                                    // starts.
                                    specialLocalFoldersCreator.createSpecialLocalFolders(this)
                                    startProviderSetup(this)
                                }
                            }
                        }
                    }
                    is AccountInUse -> {
                        // The progress dialog is closed first, and then the navigation carries the
                        // conflicting account's UUID and the serialized OUTLOOK provider id.
                        dismissDialog(mProgressDialog)
                        findNavController().navigateSafely(
                            AccountInUseDirections(
                                accountUuid = event.accountUuid,
                                providerId = OAuth2Provider.OUTLOOK.serialize()
                            )
                        )
                    }
                    is AccountRemoved -> account = null
                }
            }
        }

        viewModel.setupResult.observe(viewLifecycleOwner) { result ->
            if (result != null) {
                // Consumed once the same way as accountEvent; a SetupFailed result shows the
                // generic app error, a SetupSucceeded result shows the matches-existing text, and
                // both use the same dialog tag.
                viewModel.setupResult.value = null
                dismissDialog(mProgressDialog)
                if (result is SetupFailed) {
                    context?.also { ctx ->
                        TextDialogFragment.showMessage(
                            ctx as FragmentContextWrapper,
                            R.string.common_app_error,
                            childFragmentManager,
                            "ErrorMessage"
                        )
                    }
                }
                if (result is SetupSucceeded) {
                    context?.also { ctx ->
                        TextDialogFragment.showMessage(
                            ctx as FragmentContextWrapper,
                            R.string.EmailAccountSetupFragment_matches_existing,
                            childFragmentManager,
                            "ErrorMessage"
                        )
                    }
                }
            }
        }

    }

    /**
     * Each callback checks context or activity first, so callbacks that arrive after the fragment
     * is detached do no UI work.
     */
    private val promptRequestHandler = object : OAuth2PromptRequestHandler {
        override fun handleRedirectUrl(webViewClient: WebViewClient, url: String) {
            // The WebViewClient and URL are handed to a RedirectUrlRunnable that is posted to the
            // UI thread together with this fragment.
            context?.also { ctx ->
                activity?.runOnUiThread(
                    RedirectUrlRunnable(
                        this@EmailOutlookSetupFragment,
                        ctx as FragmentContextWrapper,
                        webViewClient,
                        url
                    )
                )
            }
        }

        override fun onError(errorMessage: String) {
            // Only the exact string "access_denied" is turned into a localized message, and any
            // other error text is shown as it is; in both cases an open authDialog is then
            // dismissed.
            if (errorMessage == "access_denied") {
                context?.also {
                    Toast.makeText(
                        requireContext(),
                        it.getString(R.string.access_denied),
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else if (context != null) Toast.makeText(
                requireContext(),
                errorMessage,
                Toast.LENGTH_LONG
            ).show()
            authDialog?.dismiss()
        }

        override fun onObtainAccessTokenSuccessful(email: String) {
            // The typed address is checked again because the input may have changed since sign-in
            // began; if it still passes, setup is re-run with the cached account.
            if (isEmailValid()) {
                mProgressDialog.show()
                account?.let {
                    startProviderSetup(it)
                }
            }

        }

        override fun onObtainCodeSuccessful(email: String) {
            // The code-success callback is forwarded to the UI thread as an IndexedRunnable built
            // with index 5, this fragment and the email.
            activity?.runOnUiThread(IndexedRunnable(5, this@EmailOutlookSetupFragment, email))
        }
    }

    /**
     * Scoped to this fragment, and created lazily on first access, so declaring it after the
     * handler that uses it does no harm.
     */
    val viewModel by viewModels<EmailOutlookSetupViewModel>()

    private fun startProviderSetup(
        account: Account
    ) {
        // Returns without doing anything once the fragment is detached; otherwise MailAuthHelper
        // authenticates the account for OUTLOOK and reports back through an OutlookSetupCallback
        // tied to this fragment and account.
        val context: Context = getContext() ?: return
        val mailAuthHelper = MailAuthHelper(messagingController)
        mailAuthHelper.authenticate(
            context,
            account,
            OutlookSetupCallback(this, account),
            OAuth2Provider.OUTLOOK
        )
    }

    private fun discoverServerSettings(address: String): ConnectionSettings? {
        // Outlook server settings are looked up with a placeholder address of the provider's domain
        val discoveryResults: DiscoveryResults? =
            providersXmlDiscovery.discover("sample@outlook.com")
        if (discoveryResults != null && discoveryResults.incoming.isNotEmpty() && discoveryResults.outgoing.isNotEmpty()) {
            val (incomingProtocol, incomingHost, incomingPort, incomingSecurity, incomingAuthType) =
                discoveryResults.incoming[0]
            val (outgoingProtocol, outgoingHost, outgoingPort, outgoingSecurity, outgoingAuthType) =
                discoveryResults.outgoing[0]
            val serverSettings1 = ServerSettings(
                incomingProtocol,
                incomingHost,
                incomingPort,
                incomingSecurity,
                incomingAuthType!!,
                address,
                null,
                null
            )
            val serverSettings2 = ServerSettings(
                outgoingProtocol,
                outgoingHost,
                outgoingPort,
                outgoingSecurity,
                outgoingAuthType!!,
                address,
                null,
                null
            )

            return ConnectionSettings(
                incoming = serverSettings1,
                outgoing = serverSettings2
            )
        } else {
            return null
        }
    }

    /**
     * Resolved from DI on the first discovery, under a lock, and then kept.
     */
    private val providersXmlDiscovery by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        get<ProvidersXmlDiscovery>()
    }

    private fun isEmailValid(): Boolean {
        val email = binding?.inputText?.text.toString()

        if (!EmailUtils.hasNoPlusSign(email)) {
            showErrorMessage(R.string.OnboardingEmailActionFragment_emails_plus_not_allowed)
            return false
        }
        if (TextUtils.isEmpty(email) || !email.isValidEmail()) {
            showErrorMessage(R.string.OnboardingEmailActionFragment_emails_format_error)
            return false
        }
        val hiddenConfig = viewModel.getEmailAccounts
        val existed = hiddenConfig.accounts.get().any { it.email == email }
        if (existed) {
            showErrorMessage(R.string.EmailAccountSetupFragment_matches_existing)
            return false
        }
        return true
    }

    private fun showErrorMessage(resId: Int) {
        context?.also { ctx ->
            if (childFragmentManager.findFragmentByTag("ShowMessage") == null) {
                TextDialogFragment.newInstance(
                    null, ctx.getString(resId),
                    ctx.getString(R.string.ok)
                )
                    .showNow(childFragmentManager, "ShowMessage")
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

}
