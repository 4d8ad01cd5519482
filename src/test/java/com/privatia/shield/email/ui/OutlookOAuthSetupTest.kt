package com.privatia.shield.email.ui

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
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
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import com.privatia.shield.core.data.api.model.ApiUpdateEmailRequest
import com.privatia.shield.core.domain.model.EmailInfo
import com.privatia.shield.more.MoreMenuListBottomSheet
import com.privatia.shield.onboarding.AppStart
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import signin.MicrosoftSignInStandIn

/** The link screen's Outlook setup from MainActivity: the code grant's sign-in page in a WebView at the sign-in stand-in, the mailbox's IMAP at GreenMail over XOAUTH2. */
@RunWith(RobolectricTestRunner::class)
class OutlookOAuthSetupTest {
    private val start = AppStart()
    private val mail = LocalMailServer().start().apply { addMailbox(MAILBOX) }
    private lateinit var main: MainActivity

    @Before
    fun signedIn() {
        WorkManagerTestInitHelper.initializeTestWorkManager(start.app)
        // Microsoft's IMAP server is GreenMail on this machine, which takes the access tokens the sign-in gives out
        loadKoinModules(module { single { ProvidersXmlDiscovery(get(), mapOf("outlook.office365.com" to
            DiscoveredServerSettings("imap", "127.0.0.1", mail.port, ConnectionSecurity.NONE, AuthType.XOAUTH2))) } })
        DI.get<MicrosoftSignInStandIn>().onAccessToken = { email, token -> mail.greenMail.setUser(email, email, token) }
        val prefs = start.preferences
        runBlocking {
            val api = start.graph.stmlApiProvider.get()
            val code = api.requestOtp(ApiOtpRequest(prefs.deviceId, "+4790000179"), "").code!!
            val tokens = api.signUp(ApiMobileOtpCredentials(prefs.deviceId, "+4790000179", code), "")
            prefs.putInfoAfterLogin("+4790000179", true, tokens.accessToken, tokens.refreshToken, tokens.tokenType ?: "", System.currentTimeMillis() + tokens.expiresIn * 1000L)
            api.updateEmail(ApiUpdateEmailRequest("GOOGLE", "owner@mail.example"))
            start.server.acceptPurchase("paid-token", "shield_premium_01")
            start.graph.loginRepositoryProvider.get().newPurchase("paid-token", "shield_premium_01", "subs")
        }
        prefs.putOnboardingCompleted(true)
        prefs.putEmailInfo(EmailInfo("owner@mail.example", null, EmailInfo.EmailStatus.CONFIRMED))
    }

    @After
    fun stop() {
        mail.stop()
        start.close()
    }

    private fun shown(): Fragment =
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.primaryNavigationFragment!!

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /** MainActivity's More sheet, Email accounts, the link screen (as GmailOAuthSetupTest reaches it), its Outlook choice; the address typed and sent. */
    private fun outlookSetup(): EmailOutlookSetupFragment {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.navView.findViewById<View>(R.id.navigation_more).performClick()
        val rows = (main.supportFragmentManager.findFragmentByTag("MoreMenu") as MoreMenuListBottomSheet).requireView() as RecyclerView
        rows.measure(0, 0); rows.layout(0, 0, 1080, 4000)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { shown() is EmailAccountsFragment }
        val accounts = ViewModelProvider(shown())[EmailAccountsViewModel::class.java]
        val changes = start.preferences.getPreferenceChangeEvent()
        var key = 0
        waitFor { accounts.restrictionsInfoState.value?.restrictions == true || changes.tryEmit(listOf("user", "account_user_info")[key++ % 2]).let { false } }
        accounts.events.value = EmailAccountsViewModel.UiEvent.Dismiss
        waitFor { shown() is LinkEmailFragment }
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
