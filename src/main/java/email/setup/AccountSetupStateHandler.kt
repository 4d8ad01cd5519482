/*
 * Reacts to setup events from the view model, clearing each event once read so it is handled a
 * single time. On Dismissed it looks up provider server settings for a fixed sample address and
 * builds incoming and outgoing settings with empty passwords. It then fills a new or existing
 * account, creates its local folders and launches authorization. Idle drops the pending account,
 * and AccountSelected closes the progress dialog and passes the account UUID to onError.
 */
package email.setup

import androidx.lifecycle.lifecycleScope
import com.melletix.k9.Preferences
import com.melletix.k9.mail.ServerSettings
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import settings.ConnectionSettings
import preferences.PreferencesRepository
import email.setup.AccountSetupViewModel.Event as EventType

internal class AccountSetupStateHandler(
    val viewModel: GmailAccountSetup,
    val onError: (accountUuid: String) -> (Unit)
    )
    : (EventType?) -> Unit {
    override fun invoke(event: EventType?) {
        // Null is skipped, and that includes the null this method writes back to events below.
        if (event == null) return

        // Clear event
        viewModel.viewModel.events.value = null

        when (event) {
            EventType.Idle -> {
                viewModel.account = null
            }

            EventType.Dismissed -> {
                // let is inline, so either return inside the lambda leaves invoke entirely when
                // discovery lists no incoming or no outgoing server; a null discovery result only
                // makes connectionSettings null.
                val connectionSettings =
                    viewModel.providersXmlDiscovery.discover("sample@gmail.com")?.let { r ->
                        val (protocol, host, port, connectionSecurity, authenticationType) = if (r.incoming.isNotEmpty()) r.incoming[0] else return

                        val (protocol_, host_, port_, connectionSecurity_, authenticationType_) = if (r.outgoing.isNotEmpty()) r.outgoing[0] else return

                        // A missing authentication type throws here rather than being defaulted.
                        val recvAuthType = authenticationType!!

                        val incomingServerSettings = ServerSettings(
                            protocol,
                            host,
                            port,
                            connectionSecurity,
                            recvAuthType,
                            "",
                            null,
                            null
                        )

                        val sendAuthType = authenticationType_!!

                        val outgoingServerSettings = ServerSettings(
                            protocol_,
                            host_,
                            port_,
                            connectionSecurity_,
                            sendAuthType,
                            "",
                            null,
                            null
                        )

                        ConnectionSettings(
                            incomingServerSettings,
                            outgoingServerSettings
                        )
                    }

                if (connectionSettings != null) {
                    viewModel.context?.let { context ->
                        viewModel.progressDialog?.show()

                        // An account created by an earlier Dismissed is reused unless Idle has
                        // cleared it.
                        if (viewModel.account == null) {
                            viewModel.account = Preferences.getPreferences(context).newAccount()
                        }

                        viewModel.account?.let {
                            it.name = viewModel.tokenStore.accountName()
                            it.email = ""
                            // Both server settings are copied with an empty password.
                            val incomingSettings = connectionSettings.incoming.newPassword("")
                            it.incomingServerSettings = incomingSettings
                            it.outgoingServerSettings = connectionSettings.outgoing.newPassword("")
                            it.deletePolicy = PreferencesRepository.getDefaultDeletePolicy(incomingSettings.type)

                            viewModel.specialLocalFoldersCreator.createSpecialLocalFolders(it)

                            // Authorization is launched only when a parent fragment is present, in
                            // its lifecycle scope combined with setupScope.
                            viewModel.parentFragment?.let { p ->
                                (p.lifecycleScope + viewModel.setupScope).launch {
                                    viewModel.requestAuthorization(it)
                                }
                            }
                        }
                    }
                }
            }
            is EventType.AccountSelected -> {
                viewModel.dismissDialog(viewModel.progressDialog)
                onError(event.accountUuid)
            }
        }
    }
}
