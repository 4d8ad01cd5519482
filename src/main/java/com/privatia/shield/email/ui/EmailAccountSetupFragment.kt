/*
 * Drives the screen where a user enters incoming IMAP server details for an account picked by
 * navigation argument, then submits them for checking. onCreateView builds the binding and
 * progress dialog. onViewCreated then loads the account, seeds placeholder IMAP and SMTP settings
 * from the navigation arguments, fills the auth-type and connection-security spinners, and
 * restores their positions from saved state. Every text or certificate change runs
 * updateSaveEnabled, which rolls back an EXTERNAL-with-NONE pairing to the last accepted state and
 * gates the save button. The SetupCancelled event is where the entered values are validated,
 * written onto the account and passed to runAutoDiscovery; AccountCreated then navigates onward.
 */
package com.privatia.shield.email.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import email.setup.AuthTypeSpinnerListener
import email.setup.CheckedFocusListener
import email.setup.EmailAccountSetupArgs
import email.setup.EmailAccountSetupFragmentBase
import email.setup.EmailAccountSetupToEmailOptionsAction
import email.setup.ProtocolSpinnerListener

import app.base.BaseActivity
import app.check.AccountSetupChecker
import app.dialog.NewlineStrippingWatcher
import app.dialog.TextDialogFragment
import app.logging.AppLogger
import app.mail.helpers.EmailUtils
import app.mail.helpers.EmailValidator
import app.mail.helpers.NoOpActionModeCallback
import app.databinding.FragmentEmailAccountSetupBinding
import app.progress.ProgressDialog
import app.settings.ServerSettingsHelper
import app.spinner.AuthTypeAdapter
import app.spinner.AuthTypeItem
import app.spinner.ConnectionSecurityAdapter
import app.spinner.ConnectionSecurityItem
import app.toolbar.ToolbarModel

import com.example.mailantispamtest.ui.widget.ClientCertificateSpinner
import com.melletix.k9.Account
import com.melletix.k9.DI
import com.melletix.k9.LocalKeyStoreManager
import com.melletix.k9.Preferences
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.helper.Utility
import com.melletix.k9.mail.AuthType
import com.melletix.k9.mail.ConnectionSecurity
import com.melletix.k9.mail.MailServerDirection
import com.melletix.k9.mail.NetworkType
import com.melletix.k9.mail.ServerSettings
import com.melletix.k9.mail.store.imap.ImapStoreSettings
import com.melletix.k9.mailstore.SpecialLocalFoldersCreator
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import com.privatia.shield.email.ui.EmailAccountSetupViewModel.SetupEvent
import com.privatia.shield.email.ui.EmailAccountSetupViewModel.SetupState

import java.util.Locale


class EmailAccountSetupFragment : EmailAccountSetupFragmentBase() {
    /**
     * Callbacks from the client certificate spinner; onChooseCertificate and
     * onClientCertificateChanged reach views only through the nullable binding, so after
     * onDestroyView they do nothing.
     */
    private val certificateListener: ClientCertificateSpinner.OnClientCertificateChangedListener =
        object : ClientCertificateSpinner.OnClientCertificateChangedListener {
        override fun onNoCertificate() {
            // context is null once the fragment is detached, and then no dialog is shown; the cast
            // assumes the host is a BaseActivity.
            context?.let {
                TextDialogFragment.Factory.showResource(
                    it as BaseActivity,
                    R.string.no_certifacate_error,
                    childFragmentManager,
                    "CertificateError"
                )
            }
        }

        override fun onChooseCertificate() {
            // Clears focus from every text input before the certificate picker is used, then hides
            // the soft keyboard using the root view's window token.
            val viewsToClearFocus = setOf(
                binding?.emailInput,
                binding?.passwordInput,
                binding?.portInput,
                binding?.usernameInput,
                binding?.pathPrefixInput
            )
            for (view in viewsToClearFocus) {
                view?.clearFocus()
            }
            binding?.root?.let {
                context?.let { context ->
                    (context as BaseActivity).getSystemService(Context.INPUT_METHOD_SERVICE)
                        .let { imm ->
                            (imm as InputMethodManager).hideSoftInputFromWindow(it.windowToken, 0)
                        }
                }
            }
        }

        // Picking or clearing an alias changes whether clientCertificateFilled can hold, so the
        // save button state is recomputed.
        override fun onClientCertificateChanged() {
            updateSaveEnabled()
        }
    }
    /**
     * Set in onCreateView and cleared in onDestroyView; methods reach views only through this
     * nullable reference, so calls outside the view lifecycle become no-ops.
     */
    internal var binding: FragmentEmailAccountSetupBinding? = null
    /**
     * Created in onCreateView and shown by runAutoDiscovery. It is cancelled when an
     * AccountCreated event or any state value arrives, or when the view is destroyed. Reading it
     * before onCreateView throws.
     */
    internal lateinit var progressDialog: Dialog
    private var passwordWatcher: NewlineStrippingWatcher? = null
    /**
     * Loaded from Preferences by UUID in onViewCreated; most later uses assert it with !!, so a
     * UUID with no matching account makes onViewCreated throw.
     */
    private var account: Account? = null

    internal val viewModel: EmailAccountSetupViewModel by viewModels()

    /**
     * Port text captured whenever updateSaveEnabled sees an accepted combination, and written back
     * into the port field when an EXTERNAL plus NONE pairing is rolled back.
     */
    private var savedPort: String? = null

    private var authTypeAdapter: AuthTypeAdapter? = null
    /**
     * Spinner positions kept for rollback and saved under "authTypePosition" and
     * "stateSecurityTypePosition" in onSaveInstanceState.
     */
    internal var authTypePosition = 0
    internal var securityTypePosition = 0

    private val navArgs: EmailAccountSetupArgs by navArgs()

    /**
     * Attached to the email, password, username and port fields; only afterTextChanged acts, so
     * the save button is re-evaluated after every edit.
     */
    val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            updateSaveEnabled()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }
    /**
     * Recomputes whether the form can be submitted. Example: auth EXTERNAL, security
     * SSL_TLS_REQUIRED and a chosen alias give passwordFilled false but clientCertificateFilled
     * true, so with a valid domain in usernameInput and a non-empty port the button is enabled.
     * Auth PLAIN with an empty password leaves it disabled.
     */
    fun updateSaveEnabled() {
        val d = binding ?: return

        var authTypeExternal = getSelectedAuthType() == AuthType.EXTERNAL
        var connectionSecurityNone = getSelectedSecurity() == ConnectionSecurity.NONE
        val portInput = d.portInput
        val authentication = d.authSpinner
        val security = d.protocolSpinner

        // External authentication is not allowed without a secure connection: restore the last valid selection
        if (authTypeExternal && connectionSecurityNone) {
            val authTypeLabel = getString(R.string.account_setup_incoming_auth_type_label)
            val securityLabel = getString(R.string.account_setup_incoming_security_label)
            val errorMessage = getString(
                R.string.account_setup_incoming_invalid_setting_combo_notice,
                authTypeLabel,
                AuthType.EXTERNAL.toString(),
                securityLabel,
                ConnectionSecurity.NONE.toString()
            )
            Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show()

            // The else branch below stores the security spinner's position in authTypePosition and
            // the auth spinner's in securityTypePosition, and this rollback reads them back the
            // same way. Each listener is detached around setSelection so the programmatic change
            // does not fire the spinner callbacks.
            val previousSecuritySelectionListener = security.onItemSelectedListener
            security.onItemSelectedListener = null
            security.setSelection(authTypePosition, false)
            security.onItemSelectedListener = previousSecuritySelectionListener
            updateOAuthVisibility()
            updateCertificateVisibility()

            val previousAuthSelectionListener = authentication.onItemSelectedListener
            authentication.onItemSelectedListener = null
            authentication.setSelection(securityTypePosition, false)
            authentication.onItemSelectedListener = previousAuthSelectionListener
            updateAuthTypesForSecurity(getSelectedSecurity())
            updateCertificateVisibility()

            // The watcher is removed while the saved port is written back; otherwise setText would
            // re-enter updateSaveEnabled through afterTextChanged.
            val watcher = textWatcher

            portInput.removeTextChangedListener(watcher)
            portInput.setText(savedPort)
            portInput.addTextChangedListener(watcher)

            // Flags are recomputed from the restored selections so the enable check below judges
            // the rolled-back state, not the rejected one.
            authTypeExternal = getSelectedAuthType() == AuthType.EXTERNAL
            connectionSecurityNone = getSelectedSecurity() == ConnectionSecurity.NONE
        } else {
            // Only an accepted combination is recorded, so a rollback returns to the last accepted
            // spinner positions and port text.
            authTypePosition = security.selectedItemPosition
            securityTypePosition = authentication.selectedItemPosition
            savedPort = portInput.text.toString()
        }

        // alias is null while no client certificate has been picked.
        val userCertificateSelected = d.certificateSpinner.alias != null

        val passwordFilled = !authTypeExternal && Utility.requiredFieldValid(d.passwordInput)

        val clientCertificateFilled = (authTypeExternal &&
                !connectionSecurityNone &&
                userCertificateSelected)

        // usernameInput must pass the domain check and the port must be non-empty. Either a
        // password (non-EXTERNAL) or a certificate over a secured connection (EXTERNAL) must also
        // be present.
        val got = (Utility.domainFieldValid(d.usernameInput) &&
                Utility.requiredFieldValid(portInput) &&
                (passwordFilled || clientCertificateFilled))

        d.saveButton.isEnabled = got
    }

    /**
     * values() yields the enum constants in declaration order, so security adapter positions, and
     * the saved stateSecurityTypePosition, follow that order.
     */
    private val securityTypes: Array<ConnectionSecurity> = ConnectionSecurity.values()

    private val serverSettingsHelper: ServerSettingsHelper = DI.get(ServerSettingsHelper::class.java)

    /**
     * Resolved lazily by inject on its first use in onViewCreated.
     */
    private val specialLocalFoldersCreator: SpecialLocalFoldersCreator by inject()

    /**
     * Assigned in onViewCreated; runAutoDiscovery asserts it with !!, so a submission before
     * onViewCreated would throw.
     */
    private var messagingController: MessagingController? = null

    /**
     * Shows the progress dialog and asks the view model for accounts with this address. Only on
     * success does it run AccountSetupChecker with a callback bound to this fragment and account.
     * The dialog is closed later by the event or state observers.
     */
    private fun runAutoDiscovery(account: Account) {
        progressDialog.show()
        viewModel.callGetAccounts(
            email = account.email,
            onSuccess = {
                AccountSetupChecker(messagingController!!).check(
                    requireContext(), account, EmailAccountSetupCallback(this, account), null
                )
            }
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Created before the binding so the lateinit is set for every later lifecycle callback,
        // including onDestroyView.
        progressDialog = ProgressDialog(context)
        val binding = FragmentEmailAccountSetupBinding.inflate(inflater, container, false)

        // The toolbar offers an up action only when the host is MainActivity, and a click calls
        // onSupportNavigateUp on it.
        binding.toolbar.setViewModel(
            ToolbarModel(
                getString(R.string.LinkEmailFragment_label),
                activity is MainActivity
            ) {
                (activity as? MainActivity)?.onSupportNavigateUp()
            }
        )

        val password = binding.passwordInput

        // Kept in a field so onDestroyView can remove this exact watcher from the password field.
        passwordWatcher = NewlineStrippingWatcher(password)
        password.addTextChangedListener(passwordWatcher)

        // The view lifecycle owner lets bound LiveData updates stop when the view is destroyed.
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        this.binding = binding
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // authSpinner holds the connection-security items and protocolSpinner the auth-type items,
        // as getSelectedSecurity and getSelectedAuthType show; listeners are attached here before
        // any adapter is set.
        binding?.apply {
            authSpinner.onItemSelectedListener = ProtocolSpinnerListener(this@EmailAccountSetupFragment)
            protocolSpinner.onItemSelectedListener = AuthTypeSpinnerListener(this@EmailAccountSetupFragment)

            certificateSpinner.setOnClientCertificateChangedListener(certificateListener)

            advancedContainer.setOnClickListener (ToggleAdvancedClickListener(this@EmailAccountSetupFragment))
            footerContainer.setOnClickListener(ActionDispatchClickListener(this@EmailAccountSetupFragment))

            emailInput.addTextChangedListener(textWatcher)
            passwordInput.addTextChangedListener(textWatcher)
            usernameInput.addTextChangedListener(textWatcher)
            portInput.addTextChangedListener(textWatcher)
        }

        // No adapters are attached yet, so both spinner getters return null here and the button
        // depends only on the text fields and password.
        updateSaveEnabled()


        val accountUuid = navArgs.account

        account = Preferences.getPreferences(requireContext()).getAccount(accountUuid)
        // Placeholder settings with an empty host and port -1 are written: incoming IMAP over
        // SSL_TLS_REQUIRED and outgoing SMTP over STARTTLS_REQUIRED. Both use the auth type,
        // email, password and alias from the navigation arguments. Port -1 makes the port branch
        // below call setDefaultPort unless the loaded account carries another port.
        account?.setIncomingServerSettings(
            ServerSettings(
                "imap",
                "",
                -1,
                ConnectionSecurity.SSL_TLS_REQUIRED,
                navArgs.initialAccountSettings.authenticationType,
                navArgs.initialAccountSettings.email,
                navArgs.initialAccountSettings.password,
                navArgs.initialAccountSettings.clientCertificateAlias
            )
        )

        account?.setOutgoingServerSettings(
            ServerSettings(
                "smtp",
                "",
                -1,
                ConnectionSecurity.STARTTLS_REQUIRED,
                navArgs.initialAccountSettings.authenticationType,
                navArgs.initialAccountSettings.email,
                navArgs.initialAccountSettings.password,
                navArgs.initialAccountSettings.clientCertificateAlias
            )
        )


        // Throws when no account matched the UUID, before any form filling runs.
        specialLocalFoldersCreator.createSpecialLocalFolders(account!!)


        messagingController = MessagingController.getInstance(requireContext())


        binding?.autoDetectNamespaceCheckbox?.apply {
            setOnCheckedChangeListener(CheckedFocusListener(this@EmailAccountSetupFragment))
        }

        val spinnerContext = requireContext()
        // Only these three auth types are offered, at positions 0, 1 and 2.
        val authTypeItems =
            arrayOf(AuthType.PLAIN, AuthType.CRAM_MD5, AuthType.EXTERNAL)
        authTypeAdapter = AuthTypeAdapter(
            spinnerContext, android.R.layout.simple_spinner_item,
            Array(authTypeItems.size) { i ->
                AuthTypeItem(authTypeItems[i], spinnerContext.resources)
            }
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
        binding?.protocolSpinner?.adapter=authTypeAdapter

        // After recreation the account is reloaded by the UUID written in onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.containsKey("account")) {
            account = Preferences.getPreferences(requireContext()).getAccount(savedInstanceState.getString("account")!!)
        }

        // Any exception while filling the form, including !! failures and a missing security
        // selection in setDefaultPort, is logged and shown as a toast instead of propagating.
        try {
            val incoming = account!!.incomingServerSettings
            // On a first start the position comes from matching the incoming auth type: CRAM_MD5
            // gives 1, and no match gives -1. After recreation the saved position is used instead.
            val authTypePosition = if (savedInstanceState == null) {
                val adapter = authTypeAdapter!!
                (0 until adapter.count).indexOfFirst {
                    adapter.getItem(it)!!.authType == incoming.authenticationType
                }
            } else {
                savedInstanceState.getInt("authTypePosition")
            }
            this.authTypePosition = authTypePosition
            // The auth adapter is attached by now, so the selection applies and
            // updateOAuthVisibility can hide the password field for EXTERNAL.
            binding?.protocolSpinner?.setSelection(authTypePosition, false)

            updateOAuthVisibility()

            binding?.emailInput?.setText(account?.email)

            val context = requireContext()
            val securityTypeItems = securityTypes
            val securityTypeAdapter = ConnectionSecurityAdapter(
                context, android.R.layout.simple_spinner_item,
                Array(securityTypeItems.size) { i ->
                    ConnectionSecurityItem(securityTypeItems[i], context.resources)
                }
            ).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            }
            binding?.authSpinner?.adapter = securityTypeAdapter

            val password = incoming.password
            if (password != null) {
                binding?.passwordInput?.setText(password)
            }

            val clientCertificateAlias = incoming.clientCertificateAlias
            if (clientCertificateAlias != null) {
                binding?.certificateSpinner?.setAlias(clientCertificateAlias)
            }

            // Same lookup as for the auth type, but over the enum order of securityTypes; with the
            // placeholder SSL_TLS_REQUIRED it is that constant's index.
            val securityTypePosition = if (savedInstanceState == null) {
                (0 until securityTypeAdapter.count).indexOfFirst {
                    securityTypeAdapter.getItem(it)!!.connectionSecurity == incoming.connectionSecurity
                }
            } else {
                savedInstanceState.getInt("stateSecurityTypePosition")
            }
            this.securityTypePosition = securityTypePosition
            binding?.authSpinner?.setSelection(securityTypePosition, false)
            // Disables the EXTERNAL item in the auth adapter when the incoming security is NONE.
            updateAuthTypesForSecurity(incoming.connectionSecurity)

            updateCertificateVisibility()

            // usernameInput is filled from the incoming host value.
            val username = incoming.host
            if (username != null) {
                binding?.usernameInput?.setText(username)
            }

            val port = incoming.port
            // Port -1 means no port, so setDefaultPort supplies the helper's default for the
            // selected security. Otherwise the number is formatted with Locale.ROOT so the digits
            // stay ASCII under any device locale.
            if (port != -1) {
                binding?.portInput?.setText(String.format(Locale.ROOT, "%d", port))
            } else {
                setDefaultPort()
            }
            // Seeds savedPort so the first rollback in updateSaveEnabled has a port to restore.
            savedPort = binding?.portInput?.text.toString()
        } catch (e: Exception) {
            showError(e)
        }

        // Each event is cleared right after it is read, so a LiveData redelivery of the last value
        // to a new observer, such as after the view is recreated, does not run it again.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            if (event != null) {
                viewModel.events.value = null
                when (event) {
                    SetupEvent.SetupCancelled -> {
                        // Checks run in order: disallowed address, then format, then a duplicate
                        // among the accounts already held in getEmailAccounts; only an address
                        // passing all three is applied. The "EmailError" tag lookup keeps a second
                        // dialog from stacking on one already shown.
                        if (!EmailUtils.isAllowedAddress(binding?.emailInput?.text.toString())) {
                            if (childFragmentManager.findFragmentByTag("EmailError") == null) {
                                TextDialogFragment.Factory.newInstance(
                                    null,
                                    getString(R.string.OnboardingEmailActionFragment_emails_plus_not_allowed),
                                    getString(R.string.ok)
                                ).showNow(childFragmentManager, "EmailError")
                            }
                        } else if (EmailValidator.isValidFormat(binding?.emailInput?.text.toString())) {
                            if (viewModel.getEmailAccounts.value?.any{ it.email == binding?.emailInput?.text.toString() } == true){
                                if (childFragmentManager.findFragmentByTag("EmailError") == null) {
                                    TextDialogFragment.Factory.newInstance(
                                        null,
                                        getString(R.string.EmailAccountSetupFragment_matches_existing),
                                        getString(R.string.ok)
                                    ).showNow(childFragmentManager, "EmailError")
                                }
                            } else {
                                try {
                                    val securityType = getSelectedSecurity()

                                    val email = binding?.emailInput?.text.toString()
                                    account?.email = email
                                    val authType = getSelectedAuthType()
                                    // An alias is kept only for SSL_TLS_REQUIRED or
                                    // STARTTLS_REQUIRED, the same cases in which
                                    // updateCertificateVisibility shows the certificate picker.
                                    val clientCertificateAlias = if ((securityType == ConnectionSecurity.SSL_TLS_REQUIRED ||
                                                securityType == ConnectionSecurity.STARTTLS_REQUIRED)
                                    ) {
                                        binding?.certificateSpinner?.alias
                                    } else {
                                        null
                                    }
                                    // EXTERNAL auth stores no password.
                                    val password: String? =
                                        if (authType != AuthType.EXTERNAL) {
                                            binding?.passwordInput?.text.toString()
                                        } else {
                                            null
                                        }
                                    val username = binding?.usernameInput?.text.toString()
                                    // toInt throws NumberFormatException for empty or non-numeric
                                    // text, which the catch below reports through showError.
                                    val port = binding?.portInput?.text.toString().toInt()
                                    val saveAsDraftsChecked = binding?.autoDetectNamespaceCheckbox?.isChecked == true
                                    // The checkbox state and the path prefix text are packed into
                                    // the IMAP extra values.
                                    val extra = ImapStoreSettings.createExtra(
                                        saveAsDraftsChecked,
                                        binding?.pathPrefixInput?.text.toString()
                                    )
                                    // Called with the entered username text, port and incoming
                                    // direction before the incoming settings are replaced.
                                    DI.get(LocalKeyStoreManager::class.java)
                                        .deleteCertificate(
                                            account!!, username,
                                            port, MailServerDirection.INCOMING
                                        )

                                    // securityType and authType are asserted non-null; both
                                    // spinners have adapters by this point.
                                    account!!.setIncomingServerSettings(
                                        ServerSettings(
                                            "imap", username, port,
                                            securityType!!, authType!!, email, password, clientCertificateAlias,
                                            extra
                                        )
                                    )
                                    // Before the check starts, compression is switched on for all
                                    // three network types and folder sync is not limited to
                                    // subscribed folders.
                                    account!!.setCompression(NetworkType.MOBILE, true)
                                    account!!.setCompression(NetworkType.WIFI, true)
                                    account!!.setCompression(NetworkType.OTHER, true)
                                    account!!.setSubscribedFoldersOnly(false)
                                    runAutoDiscovery(account!!)
                                } catch (e: Exception) {
                                    showError(e)
                                }
                            }
                        } else {
                            TextDialogFragment.Factory.newInstance(
                                null,
                                getString(R.string.OnboardingEmailActionFragment_emails_format_error),
                                getString(R.string.ok)
                            ).showNow(childFragmentManager, "EmailError")
                        }
                    }
                    is SetupEvent.AccountCreated -> {
                        // Closes the progress dialog, then navigates to the email options screen
                        // with the new account UUID and the literal string "null" as the second
                        // argument.
                        dismissDialog(progressDialog)
                        val navController = findNavController()
                        val action = EmailAccountSetupToEmailOptionsAction(event.accountUuid, "null")
                        navController.navigate(action)
                    }
                }
            }
        }

        viewModel.state.observe(viewLifecycleOwner) { state ->
            if (state != null) {
                // Any state value cancels the progress dialog. SetupError shows the generic app
                // error text and SetupSuccess shows the matches-existing text, both under the
                // "ErrorMessage" tag.
                viewModel.state.value = null
                dismissDialog(progressDialog)
                when (state) {
                    is SetupState.SetupError -> {
                        context?.let {
                            TextDialogFragment.Factory.showResource(
                                it as BaseActivity,
                                R.string.common_app_error,
                                childFragmentManager,
                                "ErrorMessage"
                            )
                        }
                    }
                    is SetupState.SetupSuccess -> {
                        context?.let {
                            TextDialogFragment.Factory.showResource(
                                it as BaseActivity,
                                R.string.EmailAccountSetupFragment_matches_existing,
                                childFragmentManager,
                                "ErrorMessage"
                            )
                        }
                    }
                }
            }
        }

        binding?.passwordInput?.setCustomSelectionActionModeCallback(NoOpActionModeCallback())
    }

    /**
     * Logs the exception and shows its message inside the account_setup_bad_uri text as a long
     * toast on the application context.
     */
    private fun showError(e: Exception) {
        AppLogger.error("Failure", e)
        val errorMsg = getString(R.string.account_setup_bad_uri, e.message)
        Toast.makeText(requireContext().applicationContext, errorMsg, Toast.LENGTH_LONG).show()
    }

    /**
     * Returns null when protocolSpinner has no adapter or no selection; the cast assumes its items
     * are AuthTypeItem.
     */
    internal fun getSelectedAuthType(): AuthType? {
        return (binding?.protocolSpinner?.selectedItem as AuthTypeItem?)?.authType
    }

    /**
     * Returns null when authSpinner has no adapter or no selection; the cast assumes its items are
     * ConnectionSecurityItem.
     */
    private fun getSelectedSecurity(): ConnectionSecurity? {
        return (binding?.authSpinner?.selectedItem as ConnectionSecurityItem?)?.connectionSecurity
    }

    /**
     * Cancels only a dialog that is showing; exceptions from cancel are printed and swallowed so
     * teardown paths keep going.
     */
    internal fun dismissDialog(dialog: Dialog) {
        try {
            if (dialog.isShowing) {
                dialog.cancel()
            }
        } catch (e: Exception){
            e.printStackTrace()
        }
    }
    /**
     * Enabled flags live on the adapter items, so notifyDataSetChanged is needed for the dropdown
     * to reflect them. The current selection is left as is, which is why updateSaveEnabled still
     * has to reject an EXTERNAL that is already selected.
     */
    private fun updateAuthTypesForSecurity(security: ConnectionSecurity?) {
        // EXTERNAL is disabled when the security is NONE. Every other auth type stays enabled.
        val allowOAuth = security != ConnectionSecurity.NONE
        authTypeAdapter?.apply {
            for (position in 0 until count) {
                val item = getItem(position)!!
                item.enabled = allowOAuth || item.authType != AuthType.EXTERNAL
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Refreshes auth-type availability and certificate visibility for the selected security, then
     * replaces the port text with the helper's default IMAP port for it. The !! throws when no
     * security is selected.
     */
    internal fun setDefaultPort() {
        val securityType = getSelectedSecurity()
        updateAuthTypesForSecurity(securityType)

        updateCertificateVisibility()
        binding?.portInput?.apply {
            setText(serverSettingsHelper.getDefaultPort(securityType!!, "imap").toString())
        }
    }

    /**
     * EXTERNAL hides the password layout; updateSaveEnabled likewise ignores the password in that
     * case.
     */
    internal fun updateOAuthVisibility() {
        val authType = getSelectedAuthType()
        binding?.passwordLayout?.let {
            it.visibility = if (AuthType.EXTERNAL == authType) View.GONE else View.VISIBLE
        }
    }

    /**
     * Visible only for SSL_TLS_REQUIRED and STARTTLS_REQUIRED; any other or null selection hides
     * it.
     */
    internal fun updateCertificateVisibility() {
        val securityType = getSelectedSecurity()
        binding?.certificateContainer?.let {
            it.visibility = if (ConnectionSecurity.SSL_TLS_REQUIRED == securityType || ConnectionSecurity.STARTTLS_REQUIRED == securityType) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * The progress dialog is cancelled first so it does not outlive the view. The password watcher
     * is removed and binding cleared so later callbacks find no views.
     */
    override fun onDestroyView() {
        dismissDialog(progressDialog)
        super.onDestroyView()
        binding?.passwordInput?.removeTextChangedListener(passwordWatcher)
        binding = null
    }

    /**
     * Keys match the ones read in onViewCreated; account!! throws if no account was loaded.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("account", account!!.uuid)
        outState.putInt("stateSecurityTypePosition", securityTypePosition)
        outState.putInt("authTypePosition", authTypePosition)
    }
    companion object {
        const val REQUEST_ID = 0
    }
}
