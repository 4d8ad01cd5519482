/*
 * Inflates the Gmail setup form and reacts to two view-model streams, an account event and a setup
 * result, each cleared to null once it is handled. A ShowDialog event runs startSetup, which
 * checks the typed address, fills a new or reused engine account with Gmail's IMAP settings, shows
 * the progress dialog and passes the account to AccountValidator with a LegacyGmailSetupCallback.
 * The progress dialog closes when a result or an in-use event arrives, or when the view is
 * destroyed. Messages go through a single tagged dialog at a time.
 */
package com.privatia.shield.email.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import accounthelpers.AccountTimeHelper
import app.databinding.EmailGmailSetupBinding
import app.dialog.TextDialogFragment
import com.melletix.k9.Account
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.mail.AuthType
import com.melletix.k9.mail.ConnectionSecurity
import repository.EmailPayloadProcessor
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.mail.ServerSettings
import com.melletix.k9.mailstore.SpecialLocalFoldersCreator
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import email.setup.EmailGmailAccountSetupToEmailOptions
import email.setup.LegacyEmailGmailSetupFragmentBase
import email.setup.LegacyGmailSetupCallback
import filter.FilterOptionItem
import preferences.PreferencesRepository
import progress.ProgressDialog
import utils.isValidEmail
import utils.navigateSafely
import validation.AccountValidator
import com.privatia.shield.email.ui.LegacyEmailAccountGmailSetupViewModel.GmailAccountEvent
import com.privatia.shield.email.ui.LegacyEmailAccountGmailSetupViewModel.GmailSetupUiState

/**
 * Links a Gmail mailbox by its address and an app password over IMAP (the link screen's Gmail
 * choice), written from its Hilt base, its callback, binding and view model: Gmail's IMAP server with
 * the password, checked by the engine; a mailbox not linked yet goes on to its options.
 */
class LegacyEmailGmailSetupFragment : LegacyEmailGmailSetupFragmentBase() {
    /**
     * Created in onCreateView; every later use, including the one in onDestroyView, comes after
     * that.
     */
    lateinit var mProgressDialog: Dialog
    val mailSettingsProvider = lazy { AccountTimeHelper() }
    val viewModel: LegacyEmailAccountGmailSetupViewModel by viewModels()
    private var binding: EmailGmailSetupBinding? = null
    /**
     * Kept across attempts so that a retry reuses the same new account; an AccountRemoved event
     * clears it so that the next attempt creates a fresh one.
     */
    private var account: Account? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mProgressDialog = ProgressDialog(requireContext())
        val binding = DataBindingUtil.inflate<EmailGmailSetupBinding>(inflater, R.layout.fragment_email_account_gmail_setup, container, false)
        // The back arrow shows only when the host is MainActivity, and the as? cast makes a click
        // do nothing under any other host.
        binding.includedToolbar.setViewModel(FilterOptionItem(getString(R.string.LinkEmailFragment_label), activity is MainActivity) {
            (activity as? MainActivity)?.onSupportNavigateUp()
        })
        binding.setViewModel(viewModel)
        // Lets the layout's LiveData bindings follow the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        this.binding = binding
        return binding.root
    }

    fun dismissDialog(dialog: Dialog) {
        if (dialog.isShowing) dialog.cancel()
    }

    /**
     * The progress dialog is cancelled before the view is torn down so that it does not outlive
     * it, and the binding is dropped after super.
     */
    override fun onDestroyView() {
        dismissDialog(mProgressDialog)
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resetting the value to null stops a recreated view's observer from getting the same
        // event again. The null then reaches this observer and returns at the first check.
        viewModel.accountEvent.observe(viewLifecycleOwner) { event ->
            if (event == null) return@observe
            viewModel.accountEvent.value = null
            when (event) {
                GmailAccountEvent.ShowDialog -> startSetup()
                is GmailAccountEvent.AccountInUse -> {
                    dismissDialog(mProgressDialog)
                    findNavController().navigateSafely(EmailGmailAccountSetupToEmailOptions(event.accountUuid))
                }
                GmailAccountEvent.AccountRemoved -> account = null
                else -> Unit
            }
        }
        viewModel.setupResult.observe(viewLifecycleOwner) { result ->
            if (result == null) return@observe
            viewModel.setupResult.value = null
            dismissDialog(mProgressDialog)
            showMessage(if (result is GmailSetupUiState.SetupSucceeded) R.string.EmailAccountSetupFragment_matches_existing else R.string.common_app_error)
        }
    }

    private fun startSetup() {
        val email = binding?.emailField?.text.toString().trim()
        val password = binding?.codeField?.text.toString()
        val message = when {
            email.contains('+') -> R.string.OnboardingEmailActionFragment_emails_plus_not_allowed
            !email.isValidEmail() -> R.string.OnboardingEmailActionFragment_emails_format_error
            DI.get<EmailPayloadProcessor>().hasEmailFilteringFor(email) ->
                R.string.EmailAccountSetupFragment_matches_existing
            else -> 0
        }
        if (message != 0) return showMessage(message)
        val account = account ?: Preferences.getPreferences(requireContext()).newAccount().also { account = it }
        account.name = DI.get<PreferencesRepository>().getDefaultName()
        account.email = email
        // Gmail's IMAP host on port 993 with TLS required and PLAIN auth, with the address used as
        // the user name.
        account.incomingServerSettings = ServerSettings("imap", "imap.gmail.com", 993, ConnectionSecurity.SSL_TLS_REQUIRED,
            AuthType.PLAIN, email, password, null)
        account.deletePolicy = PreferencesRepository.getDefaultDeletePolicy(account.incomingServerSettings.type)
        // Local special folders exist before validation starts.
        DI.get<SpecialLocalFoldersCreator>().createSpecialLocalFolders(account)
        // Closed by the result or AccountInUse observers, or by onDestroyView.
        mProgressDialog.show()
        AccountValidator(MessagingController.getInstance(requireContext()))
            .validate(requireContext(), account, LegacyGmailSetupCallback(this, account), null)
    }

    /**
     * The tag lookup keeps at most one message dialog. showNow commits at once, so a second
     * message sent while one is shown is dropped.
     */
    private fun showMessage(messageRes: Int) {
        if (childFragmentManager.findFragmentByTag("ShowMessage") == null) {
            TextDialogFragment.newInstance(null, getString(messageRes), getString(R.string.ok)).showNow(childFragmentManager, "ShowMessage")
        }
    }
}
