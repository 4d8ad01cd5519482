/*
 * Lets the user configure an email account's spam filtering: pick how often the filter runs,
 * choose a spam folder from the server's folders, test the connection, and sign in through an
 * OAuth code-grant page shown in a WebView dialog. onCreateView registers the OAuth prompt
 * handler, builds the binding, the toolbar and the frequency spinner, and creates the progress
 * dialog. onViewCreated observes the view model's frequency, view state and error state, and
 * answers them with dialogs or navigation. View and error states are consumed once, because each
 * observer resets the value to null before acting. The messaging controller is fetched at the end
 * of onViewCreated, and the folder picker and authorization paths depend on it being set by then.
 */
package com.privatia.shield.email.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import email.setup.AccountSetupViewModel
import email.setup.EmailAccountOptionsCallbacks
import email.setup.EmailAccountOptionsFragmentArgs as EmailAccountOptionsArgs
import email.setup.EmailAccountOptionsFragmentBase
import email.setup.FilterFrequencyFormatter
import email.setup.FrequencyAdapter
import email.setup.GmailAccountSetup
import email.setup.CheckSettingsCallback as OAuthAuthorizationCallback
import com.melletix.k9.DI
import com.melletix.k9.autodiscovery.providersxml.ProvidersXmlDiscovery
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.mail.oauth.authorizationserver.codegrantflow.OAuth2CodeGrantFlowManager
import com.melletix.k9.mail.oauth.authorizationserver.codegrantflow.OAuth2PromptRequestHandler
import com.melletix.k9.mailstore.FolderType
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.koin.java.KoinJavaComponent.inject
import validation.AccountValidator as AccountAuthorizer
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import app.dialog.TextDialogFragment
import app.mail.helpers.NoOpActionModeCallback
import app.mail.helpers.navigateSafe
import app.mail.helpers.hideKeyboard
import toolbar.ToolbarItem
import app.databinding.EmailFormBinding
import android.content.ContextWrapper
import progress.ProgressDialog

/**
 * Hilt injects dispatchersProvider here, while other collaborators come from Koin
 * (providersXmlDiscovery), DI.get and the MessagingController singleton.
 */
@AndroidEntryPoint
class EmailAccountOptionsFragment : EmailAccountOptionsFragmentBase() {

    @Inject
    lateinit var dispatchersProvider: DispatchersProvider

    /**
     * onDestroy clears this presenter's context, parentFragment and progressDialog before dropping
     * it, so it no longer points at this fragment or its dialog.
     */
    var presenter: GmailAccountSetup? = null

    /**
     * Non-null only between onCreateView and onDestroyView, which is why the observers reach it
     * with safe calls.
     */
    private var binding: EmailFormBinding? = null
    /**
     * Set at the end of onViewCreated; the folder picker and the Authorize branch dereference it
     * with !!, so they need that assignment to have happened.
     */
    private var messagingController: MessagingController? = null

    /**
     * Created in onCreateView and dismissed in onDestroyView. It is shown when an access token
     * arrives and when authorization starts, and reading it before onCreateView throws.
     */
    lateinit var mProgressDialog: Dialog
    /**
     * Holds the sign-in WebView dialog. handleRedirect replaces it, a successful code grant
     * dismisses and clears it, and an error only dismisses it.
     */
    var connectionDialog: Dialog? = null
    val viewModel: AccountOptionsViewModel by viewModels()

    val settingsViewModel: AccountSetupViewModel by viewModels()

    /**
     * initialSetup hides both the back and menu buttons of the toolbar when true.
     */
    private val navArgs: EmailAccountOptionsArgs by navArgs()

    val providersXmlDiscovery by inject<ProvidersXmlDiscovery>(ProvidersXmlDiscovery::class.java)

    /**
     * Registered with the shared code-grant manager in onCreateView; handleRedirectUrl is the only
     * callback here that moves its work onto the UI thread.
     */
    private val oAuth2PromptHandler = object : OAuth2PromptRequestHandler {
        override fun onObtainCodeSuccessful(email: String) {
            connectionDialog?.dismiss()
            connectionDialog = null
        }

        override fun onObtainAccessTokenSuccessful(email: String) {
            mProgressDialog.show()
            // Starts the connection test with false, where the folder path passes true when no
            // remote folder is available.
            viewModel.checkConnection(false)
        }

        // If the fragment has no context or activity, the redirect is dropped without showing
        // anything.
        override fun handleRedirectUrl(webViewClient: WebViewClient, url: String) {
            (context ?: return).also { context ->
                (activity ?: return).runOnUiThread {
                    handleRedirect(context, webViewClient, url)
                }
            }
        }

        override fun onError(errorMessage: String) {
            // The literal "access_denied" is swapped for a localized message; any other error text
            // is shown as it is.
            if (errorMessage == "access_denied") {
                context?.let { Toast.makeText(requireContext(), it.getString(R.string.access_denied), Toast.LENGTH_LONG).show() }
            } else if (context != null) {
                Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show()
            }
            connectionDialog?.dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mProgressDialog = ProgressDialog(context)

        // Registered before the binding is built, so a flow started from this view reports to this
        // fragment's handler.
        DI.get(OAuth2CodeGrantFlowManager::class.java)
            .setPromptRequestHandler(oAuth2PromptHandler)

        return EmailFormBinding.inflate(inflater, container, false)
            .apply {
                this.toolbarBinding.viewModel = ToolbarItem(
                    title = getString(R.string.LinkEmailFragment_label),
                    backVisible = navArgs.initialSetup.not(),
                    menuVisible = navArgs.initialSetup.not(),
                    onBackClick = {
                        (activity as? MainActivity)?.onSupportNavigateUp()
                    },
                    onMenuClick = {
                        TextDialogFragment.newInstance(
                            title = getString(R.string.EmailAccountsOptions_disable_spam_block_dialog_title),
                            body = getString(
                                R.string.EmailAccountsOptions_disable_spam_block_dialog_desc,
                                viewModel.account?.email
                            ),
                            action = getString(R.string.EmailAccountsOptions_disable_spam_block_dialog_confirm_button),
                            listener = EmailAccountOptionsCallbacks(this@EmailAccountOptionsFragment),
                            negativeAction = getString(R.string.EditTextDialog_cancel),
                            rearrangeActions = true,
                            confirmActionColor = resources.getColor(R.color.errorColor)
                        ).showNow(childFragmentManager, "DeletionDialog")
                    }
                )

                val context = requireContext()
                // The array order fixes the spinner positions 0 to 3, and the frequencyMillis
                // observer maps a value back to a position by searching the adapter.
                val filterFrequencies = arrayOf(
                    EmailFilterFrequency.MIN_15,
                    EmailFilterFrequency.MIN_30,
                    EmailFilterFrequency.HOURLY,
                    EmailFilterFrequency.DAILY
                )
                val filterFrequencyDescriptions = Array(filterFrequencies.size) { filterFrequencyIndex ->
                    FilterFrequencyFormatter(
                        filterFrequency = filterFrequencies[filterFrequencyIndex],
                        resources = context.resources
                    )
                }
                // The adapter holds formatter objects, not enums; both listeners read
                // filterFrequency from the item they get.
                val accountAdapter = FrequencyAdapter(context, android.R.layout.simple_spinner_item, filterFrequencyDescriptions)

                accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                accountSpinner.adapter = accountAdapter
                accountSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?, view: View?, position: Int,
                        id: Long
                    ) {
                        // This local name shadows the spinner and holds its adapter; the !! throws
                        // if getItem returns null for the position.
                        val accountSpinner = accountSpinner.adapter as FrequencyAdapter
                        val item = accountSpinner.getItem(position)
                        viewModel.setFrequency(item?.filterFrequency!!)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }

                // Tapping the form background hides the soft keyboard.
                formLayout.setOnClickListener { hideKeyboard(activity) }
                // Gives the data-bound layout the view's lifecycle, so its LiveData bindings stop
                // with the view.
                lifecycleOwner = viewLifecycleOwner
                setModel(viewModel)
                // Stored so the observers and onDestroyView can reach the views after inflation.
                binding = this
            }.root
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.apply {
            context = null
            parentFragment = null
            progressDialog = null
        }
        presenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Converts the stored millis back to a spinner position. For example, if fromMillis gives
        // HOURLY, indexOfFirst returns 2 and the third entry is selected. A change of selection
        // can fire onItemSelected, which writes the same frequency back to the view model.
        viewModel.frequencyMillis.observe(viewLifecycleOwner) { millis ->
            millis ?: return@observe

            val frequency = EmailFilterFrequency.fromMillis(millis)
            val adapter = binding?.accountSpinner?.adapter as FrequencyAdapter
            val position = (0 until adapter.count).indexOfFirst { adapter.getItem(it)!!.filterFrequency == frequency }

            binding?.accountSpinner?.setSelection(position)
        }

        // The value is set to null before it is handled, so a later subscription does not replay
        // it; the null it then receives is ignored by the first check.
        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            viewState ?: return@observe
            viewModel.viewState.value = null
            when (viewState) {
                is AccountOptionsViewModel.ViewState.Folders -> {
                    // Drops the folder named exactly "[Gmail]" and every INBOX or ARCHIVE folder,
                    // then sorts the rest with the view model's sorter.
                    val folders = viewModel.folderSorter.sortFolders(
                        viewState.folders.filter {
                            it.folder.name !in listOf("[Gmail]") &&
                                it.folder.type != FolderType.INBOX &&
                                it.folder.type != FolderType.ARCHIVE
                        }
                    )
                    // Only folders that are not local-only are offered. If none exist and start is
                    // true, the connection test runs; if start is false, nothing happens.
                    if (folders.any { !it.folder.isLocalOnly }) {
                        val folders = folders.filter { !it.folder.isLocalOnly }
                        // Without a context the whole observer call returns and no picker is
                        // shown.
                        AlertDialog.Builder(context ?: return@observe)
                            .setItems(folders.map { it.folder.name }.toTypedArray()) { _, which ->
                                // the picked folder becomes the spam folder
                                val folder = folders[which].folder
                                // which indexes the filtered list shown in the dialog; a null
                                // server id throws at the !! below.
                                val serverId = messagingController!!.getFolderServerId(viewModel.account!!, folder.id)
                                viewModel.selectFolder(AccountOptionsViewModel.SpamFolderInfo(folder.id, folder.name, serverId!!))
                            }
                            .create()
                            .show()
                    } else if (viewState.start) {
                        viewModel.checkConnection(true)
                    }
                }
                AccountOptionsViewModel.ViewState.Dismiss -> {
                    // navigateSafe takes the user back to the accounts list once the view model
                    // asks to dismiss.
                    findNavController().navigateSafe(ActionOnlyNavDirections(R.id.email_options_to_email_accounts))
                }
                AccountOptionsViewModel.ViewState.ConnectionTestRunning -> {}
                AccountOptionsViewModel.ViewState.Success -> {
                    // The tag check keeps a second success dialog from stacking on one still
                    // showing.
                    if (childFragmentManager.findFragmentByTag("ConnectionTest") == null) {
                        val success = getString(R.string.EmailAccountOptionsFragment_email_connection_test_success)
                        TextDialogFragment.newInstance(
                            title = null,
                            body = success,
                            action = getString(R.string.ok),
                        ).showNow(childFragmentManager, "ConnectionTest")
                    }
                }
                is AccountOptionsViewModel.ViewState.Authorize -> {
                    // Builds a validator around the messaging controller and shows the progress
                    // dialog. The callback gets this fragment, the reauthorize flag, the provider,
                    // the context wrapper and the account.
                    context?.let {
                        val authorizer = AccountAuthorizer(messagingController!!)
                        mProgressDialog.show()
                        // The fragment's context must be a ContextWrapper, or this cast
                        // throws.
                        val componentContext = it as ContextWrapper
                        val reauthorize = viewState.reauthorize
                        val provider = viewState.provider
                        val account = viewState.account
                        authorizer.validate(
                            it,
                            account,
                            OAuthAuthorizationCallback(this@EmailAccountOptionsFragment, reauthorize, provider, componentContext, account),
                            provider
                        )
                    }
                }
            }
        }
        // Consumed once, in the same way as viewState; a null value set here is skipped on its
        // next delivery.
        viewModel.errorState.observe(viewLifecycleOwner) { errorState ->
            errorState ?: return@observe
            viewModel.errorState.value = null
            when (errorState) {
                is AccountOptionsViewModel.ErrorState.Delete -> {
                    if (childFragmentManager.findFragmentByTag("EmailDeleteError") == null) {
                        val error = getString(R.string.common_app_error)
                        TextDialogFragment.newInstance(
                            title = null,
                            body = error,
                            action = getString(R.string.ok),
                        ).showNow(childFragmentManager, "EmailDeleteError")
                    }
                }
                is AccountOptionsViewModel.ErrorState.Connection -> {
                    if (childFragmentManager.findFragmentByTag("EmailConnectionError") == null) {
                        val error = getString(R.string.EmailAccountOptionsFragment_email_connection_error)
                        val scan = getString(R.string.ok)
                        TextDialogFragment.newInstance(
                            title = null,
                            body = error,
                            action = scan,
                        ).showNow(childFragmentManager, "EmailConnectionError")
                    }
                }
                is AccountOptionsViewModel.ErrorState.Message -> {
                    // Shares the "EmailConnectionError" tag with the connection error, so either
                    // dialog blocks the other while it is open.
                    if (childFragmentManager.findFragmentByTag("EmailConnectionError") == null) {
                        val ok = getString(R.string.ok)
                        TextDialogFragment.newInstance(
                            title = null,
                            body = errorState.message,
                            action = ok,
                        ).showNow(childFragmentManager, "EmailConnectionError")
                    }
                }
            }
        }

        // The singleton is fetched after the observers are attached and before any of their
        // callbacks run.
        messagingController = MessagingController.getInstance(requireContext())
        // Replaces the text-selection action mode callback on the password field.
        binding?.passwordText?.customSelectionActionModeCallback = NoOpActionModeCallback()

    }

    /** Shows the sign-in page that the code grant flow asks for. */
    private fun handleRedirect(context: android.content.Context, webViewClient: WebViewClient, url: String) {
        val webView = android.webkit.WebView(context).apply {
            this.webViewClient = webViewClient
            // The page runs with JavaScript, and the flow's own WebViewClient receives this view's
            // navigation events.
            settings.javaScriptEnabled = true
            loadUrl(url)
        }
        // Closing the earlier dialog keeps one sign-in dialog open, and the field then points at
        // the newest one for the code-grant and error callbacks.
        connectionDialog?.dismiss()
        connectionDialog = Dialog(context).apply { setContentView(webView); show() }
    }

    /**
     * The progress dialog is dismissed and the binding dropped before super, matching the
     * view-scoped lifetime of both.
     */
    override fun onDestroyView() {
        mProgressDialog.dismiss()
        binding = null
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
