/*
 * Collects an email address and turns each state from the input view model into the next setup
 * step. The binding wires the view model and a header back button into the layout, and the state
 * observer picks the route. A verified address creates a new account and moves to setup with its
 * uuid. A prefilled state opens the Gmail options, a failure opens the Outlook options with its
 * message, and an empty state signals a dismissal through a Gmail setup helper that is built on
 * first use.
 */
package com.privatia.shield.email.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.example.mailantispamtest.model.InitialAccountSettings
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.autodiscovery.providersxml.ProvidersXmlDiscovery
import com.melletix.k9.mail.AuthType
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import com.privatia.shield.email.ui.EmailInputViewModel.EmailInputUiState
import email.setup.AccountSetupViewModel
import email.setup.GmailAccountSetup
import email.setup.LinkEmailAccountSetup as LinkEmailAccountSetupAction
import email.setup.LinkEmailFragmentBase
import email.setup.LinkEmailToGmailOptions as LinkEmailToGmailOptionsAction
import email.setup.LinkEmailToOutlookOptions as LinkEmailToOutlookOptionsAction
import app.databinding.EmailButtonsBinding
import app.mail.helpers.navigateSafely
import filter.FilterOptionItem
import preferences.PreferencesRepository
import org.koin.java.KoinJavaComponent.inject
import stml.shield.stmlsmscommon.utils.DispatchersProvider

class LinkEmailFragment : LinkEmailFragmentBase() {

    /**
     * Resolved once, when the fragment is constructed; only its stored email is read, as the new
     * account's name.
     */
    private val accountInfo: PreferencesRepository = DI.get(PreferencesRepository::class.java)
    private val linkViewModel by viewModels<EmailInputViewModel>()
    private val settingsViewModel by viewModels<AccountSetupViewModel>()
    private val providersXmlDiscovery by inject<ProvidersXmlDiscovery>(ProvidersXmlDiscovery::class.java)
    /**
     * Must be assigned before the first Empty state, since building gmailAccountSetup reads it and
     * an unassigned lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var dispatchersProvider: DispatchersProvider

    companion object {
        const val DEFAULT_INT = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val binding =
            EmailButtonsBinding.inflate(inflater, container, false).apply {
                // The header button shows only when the host is MainActivity, and its click calls
                // onSupportNavigateUp there; under any other host a click does nothing.
                this.includedLayout.setViewModel(FilterOptionItem(
                    text = getString(R.string.LinkEmailFragment_label),
                    visible = activity is MainActivity,
                    onClick = {
                        when (val act = activity) {
                            is MainActivity -> act.onSupportNavigateUp()
                            else -> Unit
                        }
                    },
                ))
                setViewModel(linkViewModel)
                // Without a lifecycle owner, LiveData expressions in the layout would not update
                // the views.
                lifecycleOwner = viewLifecycleOwner
            }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        linkViewModel.state.observe(viewLifecycleOwner) { state ->
            if (state == null) return@observe
            // Resetting to null consumes the state, so a redelivery to a new observer hits the
            // null check instead of navigating a second time.
            linkViewModel.state.value = null
            when (state) {
                is EmailInputUiState.Verified -> with(requireContext()) {
                    // The address falls back to an empty string when the state carries none, and
                    // the third field is always empty.
                    val settings = InitialAccountSettings(
                        AuthType.PLAIN,
                        state.email.orEmpty(),
                        "",
                        null
                    )
                    // The account is created in Preferences here, and only its uuid goes through
                    // navigation, along with the initial settings.
                    val newAccount =
                        Preferences.getPreferences(this).newAccount().apply {
                            name = accountInfo.getEmail()
                            email = state.email
                        }
                    findNavController()
                        .navigateSafely(LinkEmailAccountSetupAction(newAccount.uuid, settings))
                }

                is EmailInputUiState.Prefilled ->
                    findNavController().navigate(
                        LinkEmailToGmailOptionsAction(state.email)
                    )

                is EmailInputUiState.Failed ->
                    findNavController().navigate(
                        LinkEmailToOutlookOptionsAction(state.message)
                    )

                // The choice that carries no address: Gmail's sign-in names the mailbox
                is EmailInputUiState.Empty ->
                    gmailAccountSetup.viewModel.events.value = AccountSetupViewModel.Event.Dismissed

                else -> Unit
            }
        }
    }

    /**
     * Lazy, so the context, view lifecycle owner and activity are read when the first Empty state
     * arrives, after the view exists.
     */
    private val gmailAccountSetup: GmailAccountSetup by lazy {
        GmailAccountSetup(
            requireContext(),
            viewLifecycleOwner,
            this,
            requireActivity(),
            settingsViewModel,
            providersXmlDiscovery,
            dispatchersProvider,
            account = null,
            onSetupFinished = LinkGmailAccountAction(this)
        )
    }

}
