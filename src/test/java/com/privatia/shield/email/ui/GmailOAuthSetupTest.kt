package com.privatia.shield.email.ui

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import app.databinding.EmailButtonsBinding
import app.databinding.EmailFormBinding
import app.databinding.TextDialogBindingImpl
import app.dialog.TextDialogFragment
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.mail.oauth.OAuth2Provider
import com.melletix.k9.mail.store.gmail.GmailApiServiceProvider
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import com.privatia.shield.core.data.api.model.ApiUpdateEmailRequest
import com.privatia.shield.core.domain.model.EmailInfo
import com.privatia.shield.more.MoreMenuListBottomSheet
import com.privatia.shield.onboarding.AppStart
import gmailapi.GmailApiStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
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
    private lateinit var main: MainActivity

    @Before
    fun signedIn() {
        WorkManagerTestInitHelper.initializeTestWorkManager(start.app)
        // Google's Gmail API is its stand-in, which accepts the refresh tokens that the sign-in gives out
        loadKoinModules(module { single { GmailApiServiceProvider(get()) { gmail } } })
        DI.get<GoogleSignInStandIn>().onRefreshToken = gmail::acceptRefreshToken
        val prefs = start.preferences
        runBlocking {
            val api = start.graph.stmlApiProvider.get()
            val code = api.requestOtp(ApiOtpRequest(prefs.deviceId, "+4790000178"), "").code!!
            val tokens = api.signUp(ApiMobileOtpCredentials(prefs.deviceId, "+4790000178", code), "")
            prefs.putInfoAfterLogin("+4790000178", true, tokens.accessToken, tokens.refreshToken, tokens.tokenType ?: "", System.currentTimeMillis() + tokens.expiresIn * 1000L)
            api.updateEmail(ApiUpdateEmailRequest("GOOGLE", "owner@mail.example"))
            start.server.acceptPurchase("paid-token", "shield_premium_01")
            start.graph.loginRepositoryProvider.get().newPurchase("paid-token", "shield_premium_01", "subs")
        }
        prefs.putOnboardingCompleted(true)
        prefs.putEmailInfo(EmailInfo("owner@mail.example", null, EmailInfo.EmailStatus.CONFIRMED))
    }

    @After
    fun stop() = start.close()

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

    /** MainActivity's More sheet, its Email accounts row, the accounts screen's link action (its event, as EmailScreensTest posts it). */
    private fun linkScreen(): LinkEmailFragment {
        start.installBrowser()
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
        return shown() as LinkEmailFragment
    }

    @Test
    fun gmailSignedInOnTheLinkScreenIsLinkedWithItsTokensAndItsOptionsListItsLabels() {
        DataBindingUtil.getBinding<EmailButtonsBinding>(linkScreen().requireView())!!.fourthButton.performClick()
        start.signInInBrowser(main)
        val nav = main.findNavController(R.id.nav_host_fragment_activity_main)
        waitFor { nav.currentDestination!!.id == R.id.email_options }
        val args = nav.currentBackStackEntry!!.arguments!!
        assertEquals(OAuth2Provider.GMAIL.serialize(), args.getString("tokenProvider"))
        val account = DI.get<Preferences>().getAccount(args.getString("accountUuid")!!)!!
        assertEquals(listOf("user@gmail.com", "gmail", "user@gmail.com"),
            listOf(account.email, account.incomingServerSettings.type, account.incomingServerSettings.username))

        // the mailbox's labels, as the engine's sync brings them in from the Gmail API
        val options = shown() as EmailAccountOptionsFragment
        DI.get<MessagingController>().performMailSync(options.viewModel.account!!, false)
        DataBindingUtil.getBinding<EmailFormBinding>(options.requireView())!!.helpButton.performClick()
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        val folders = ShadowDialog.getLatestDialog() as AlertDialog
        val names = (0 until folders.listView.adapter.count).map { folders.listView.adapter.getItem(it).toString() }
        assertTrue(names.toString(), "Receipts" in names)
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
