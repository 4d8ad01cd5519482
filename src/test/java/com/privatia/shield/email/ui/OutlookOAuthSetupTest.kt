package com.privatia.shield.email.ui

import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import app.databinding.EmailAccountOutlookSetupBinding
import app.databinding.EmailButtonsBinding
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.autodiscovery.providersxml.ProvidersXmlDiscovery
import com.melletix.k9.autodiscovery.providersxml.ProvidersXmlDiscovery.DiscoveredServerSettings
import com.melletix.k9.mail.AuthType
import com.melletix.k9.mail.ConnectionSecurity
import com.melletix.k9.mail.oauth.OAuth2Provider
import com.melletix.k9.mail.oauth.OAuth2TokensStore
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import com.privatia.shield.onboarding.AppStart
import mailserver.LocalMailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import signin.MicrosoftSignInStandIn

/** The link screen's Outlook setup from MainActivity: the code grant's sign-in page in a WebView at the sign-in stand-in, the mailbox's IMAP at GreenMail over XOAUTH2. */
@RunWith(RobolectricTestRunner::class)
class OutlookOAuthSetupTest {
    private val start = AppStart()
    private val mail = LocalMailServer().start().apply { addMailbox(MAILBOX) }
    private val at = OAuthSetupStart(start, "+4790000179")
    private val main get() = at.main

    @Before
    fun signedIn() {
        // Microsoft's IMAP server is GreenMail on this machine, which takes the access tokens the sign-in gives out
        loadKoinModules(module { single { ProvidersXmlDiscovery(get(), mapOf("outlook.office365.com" to
            DiscoveredServerSettings("imap", "127.0.0.1", mail.port, ConnectionSecurity.NONE, AuthType.XOAUTH2))) } })
        DI.get<MicrosoftSignInStandIn>().onAccessToken = { email, token -> mail.greenMail.setUser(email, email, token) }
    }

    @After
    fun stop() {
        mail.stop()
        start.close()
    }

    private fun shown() = at.shown()
    private fun waitFor(condition: () -> Boolean) = at.waitFor(condition)

    /** The link screen (OAuthSetupStart), its Outlook choice; the address typed and sent. */
    private fun outlookSetup(): EmailOutlookSetupFragment {
        at.linkScreen()
        DataBindingUtil.getBinding<EmailButtonsBinding>(shown().requireView())!!.thirdButton.performClick()
        waitFor { shown() is EmailOutlookSetupFragment }
        val outlook = shown() as EmailOutlookSetupFragment
        val form = DataBindingUtil.getBinding<EmailAccountOutlookSetupBinding>(outlook.requireView())!!
        form.inputText.setText(MAILBOX)
        form.submitButton.performClick()
        return outlook
    }

    /** The WebView of the sign-in dialog the setup shows, once the engine handed it the sign-in page. */
    private fun signInPage(outlook: EmailOutlookSetupFragment): WebView {
        waitFor { outlook.authDialog?.isShowing == true }
        return outlook.authDialog!!.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
    }

    /** The WebView's load of [url] (its client decides whether the page loads it), as the WebView hands a redirect on. */
    private fun WebView.load(url: String): Boolean = shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    @Test
    fun anOutlookMailboxSignedInInTheWebViewIsLinkedOverXoauth2() {
        val outlook = outlookSetup()
        val page = signInPage(outlook)
        val url = shadowOf(page).lastLoadedUrl
        val signIn = DI.get<MicrosoftSignInStandIn>()
        assertTrue(url, url.startsWith(signIn.configuration.authorizationEndpoint) && Uri.parse(url).getQueryParameter("login_hint") == MAILBOX)
        // the sign-in page answers with its redirect, which the WebView's client takes instead of loading it
        val connection = (java.net.URL(url).openConnection() as java.net.HttpURLConnection).apply { instanceFollowRedirects = false }
        assertTrue(page.load(connection.getHeaderField("Location")))

        val nav = main.findNavController(R.id.nav_host_fragment_activity_main)
        waitFor { nav.currentDestination!!.id == R.id.email_options }
        assertTrue(outlook.authDialog?.isShowing != true)
        val args = nav.currentBackStackEntry!!.arguments!!
        assertEquals(OAuth2Provider.OUTLOOK.serialize(), args.getString("tokenProvider"))
        val account = DI.get<Preferences>().getAccount(args.getString("accountUuid")!!)!!
        assertEquals(listOf(MAILBOX, "imap", AuthType.XOAUTH2, MAILBOX),
            listOf(account.email, account.incomingServerSettings.type, account.incomingServerSettings.authenticationType, account.incomingServerSettings.username))
        assertEquals(mail.greenMail.managers.userManager.getUser(MAILBOX).password, DI.get<OAuth2TokensStore>().getAccessToken(MAILBOX))
    }

    /** The user declines on the sign-in page: the refusal is told, no tokens, the page closes and the setup stays without linking. */
    @Test
    fun aDeclinedSignInLeavesTheMailboxUnlinked() {
        val outlook = outlookSetup()
        val page = signInPage(outlook)
        assertTrue(page.load(DI.get<MicrosoftSignInStandIn>().configuration.redirectUri + "?error=access_denied"))
        waitFor { outlook.authDialog?.isShowing != true }
        assertEquals(outlook.getString(R.string.access_denied), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertNull(DI.get<OAuth2TokensStore>().getAccessToken(MAILBOX))
        assertEquals(R.id.email_outlook_account_setup, main.findNavController(R.id.nav_host_fragment_activity_main).currentDestination!!.id)
    }

    private companion object {
        const val MAILBOX = "user@outlook.com"
    }
}
