package com.privatia.shield.email.ui

import android.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import app.databinding.EmailButtonsBinding
import app.databinding.EmailFormBinding
import app.databinding.TextDialogBindingImpl
import app.dialog.TextDialogFragment
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.mail.oauth.OAuth2Provider
import com.melletix.k9.mail.store.gmail.GmailApiServiceProvider
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import com.privatia.shield.onboarding.AppStart
import gmailapi.GmailApiStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import signin.GoogleSignInStandIn

/** The link screen's Gmail sign-in (AppAuth at the sign-in stand-in) from MainActivity, up to the mailbox's options on the Gmail API stand-in. */
@RunWith(RobolectricTestRunner::class)
class GmailOAuthSetupTest {
    // the app's start on the server stand-in, with the device's browser and AppAuth's redirect as the Gmail sign-in test drives them
    private val start = AppStart()
    private val gmail = GmailApiStandIn("user@gmail.com").apply { addLabel("Label_1", "Receipts") }
    private val at = OAuthSetupStart(start, "+4790000178")
    private val main get() = at.main

    @Before
    fun signedIn() {
        // Google's Gmail API is its stand-in, which accepts the refresh tokens that the sign-in gives out
        loadKoinModules(module { single { GmailApiServiceProvider(get()) { gmail } } })
        DI.get<GoogleSignInStandIn>().onRefreshToken = gmail::acceptRefreshToken
    }

    @After
    fun stop() = start.close()

    private fun shown() = at.shown()
    private fun waitFor(condition: () -> Boolean) = at.waitFor(condition)

    /** The link screen, with the device's browser that the Gmail sign-in opens. */
    private fun linkScreen(): LinkEmailFragment {
        start.installBrowser()
        return at.linkScreen()
    }

    @Test
    fun gmailSignedInOnTheLinkScreenIsLinkedWithItsTokensItsOptionsListItsLabelsAndItIsSavedWithItsTokenProvider() {
        DataBindingUtil.getBinding<EmailButtonsBinding>(linkScreen().requireView())!!.fourthButton.performClick()
        start.signInInBrowser(main)
        val nav = main.findNavController(R.id.nav_host_fragment_activity_main)
        waitFor { nav.currentDestination!!.id == R.id.email_options }
        val args = nav.currentBackStackEntry!!.arguments!!
        assertEquals(OAuth2Provider.GMAIL.serialize(), args.getString("tokenProvider"))
        val account = DI.get<Preferences>().getAccount(args.getString("accountUuid")!!)!!
        assertEquals(listOf("user@gmail.com", "gmail", "user@gmail.com"),
            listOf(account.email, account.incomingServerSettings.type, account.incomingServerSettings.username))

        // the mailbox's labels at the Gmail API, stored by the setup's check, in its spam-folder choice at once
        val options = shown() as EmailAccountOptionsFragment
        val form = DataBindingUtil.getBinding<EmailFormBinding>(options.requireView())!!
        form.helpButton.performClick()
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        val folders = ShadowDialog.getLatestDialog() as AlertDialog
        val names = (0 until folders.listView.adapter.count).map { folders.listView.adapter.getItem(it).toString() }
        assertTrue(names.toString(), "Receipts" in names)

        // a label chosen and the options saved: the mailbox is stored with its token provider
        shadowOf(folders).clickOnItem(names.indexOf("Receipts"))
        form.nextButton.performClick()
        val saved = { start.graph.emailRepositoryProvider.get().getEmailFilteringAccounts() }
        waitFor { saved().isNotEmpty() }
        assertEquals(listOf(account.uuid, "Receipts", OAuth2Provider.GMAIL.serialize()), saved().single().let { listOf(it.accountUuid, it.spamFolder, it.tokenProvider) })
    }

    /** The Gmail API refuses the sign-in's tokens: the mailbox's check fails, the link screen shows the authentication error and stays. */
    @Test
    fun aMailboxWhoseTokensTheGmailApiRefusesShowsTheAuthenticationError() {
        DI.get<GoogleSignInStandIn>().onRefreshToken = {}
        val link = linkScreen()
        DataBindingUtil.getBinding<EmailButtonsBinding>(link.requireView())!!.fourthButton.performClick()
        start.signInInBrowser(main)
        waitFor { link.childFragmentManager.findFragmentByTag("ShowMessage")?.view != null }
        val dialog = link.childFragmentManager.findFragmentByTag("ShowMessage") as TextDialogFragment
        assertEquals(link.getString(R.string.email_auth_failed), DataBindingUtil.getBinding<TextDialogBindingImpl>(dialog.requireView())!!.messageView.text.toString())
        assertEquals(R.id.link_email, main.findNavController(R.id.nav_host_fragment_activity_main).currentDestination!!.id)
    }
}
