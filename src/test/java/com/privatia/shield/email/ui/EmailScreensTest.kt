package com.privatia.shield.email.ui

import android.app.AlertDialog
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.NavHostController
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.databinding.EmailAccountOutlookSetupBinding
import app.databinding.EmailActionFragmentBinding
import app.databinding.EmailGmailSetupBinding
import app.fragments.OnboardingEmailActionViewModel
import app.blocked.usecases.LoginUseCase2
import app.di.AppComponent
import app.email.EmailRepositoryHolder
import app.email.GetEmailFilteringInfo
import app.databinding.EmailButtonsBinding
import app.databinding.EmailFormBinding
import app.databinding.TextDialogBindingImpl
import app.databinding.ToolbarWithIconsBindingImpl
import app.dialog.TextDialogFragment
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.mail.AuthType
import com.melletix.k9.mail.ConnectionSecurity
import com.melletix.k9.mail.ServerSettings
import com.privatia.shield.BuildConfig
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import java.net.URI
import kotlinx.coroutines.runBlocking
import mailserver.LocalMailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StmlServerStandIn

/** The link and options screens on the app (StmlApp: its graph and the mail engine it starts), against GreenMail and the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class EmailScreensTest {
    /** A Hilt activity on the app's graph, as MainActivity's screens have it. */
    class Host : AppCompatActivity(), GeneratedComponentManager<Any> {
        private val components = ActivityComponentManager(this)
        override fun generatedComponent() = components.generatedComponent()
        override val defaultViewModelProviderFactory: ViewModelProvider.Factory
            get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
    }

    /** Records where the screens navigate. */
    @Navigator.Name("fragment")
    class RecordingNavigator : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(this)
    }

    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val graph = app.generatedComponent() as AppComponent
    private lateinit var server: LocalMailServer
    private lateinit var backend: StmlServerStandIn
    private val emailRepository by lazy { graph.emailRepositoryProvider.get() }

    @Before
    fun start() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        server = LocalMailServer().start()
        backend = StmlServerStandIn.onPort(URI(BuildConfig.API_BASE_URL).port)
        val prefs = graph.preferencesProvider.get()
        runBlocking {
            val api = graph.stmlApiProvider.get()
            val code = api.requestOtp(ApiOtpRequest(prefs.deviceId, "+4790000177"), "").code!!
            val tokens = api.signUp(ApiMobileOtpCredentials(prefs.deviceId, "+4790000177", code), "")
            prefs.putInfoAfterLogin("+4790000177", true, tokens.accessToken, tokens.refreshToken, tokens.tokenType ?: "", System.currentTimeMillis() + tokens.expiresIn * 1000L)
        }
    }

    @After
    fun stop() {
        server.stop()
        backend.close()
    }

    private fun <F : Fragment> show(fragment: F, destination: Int): Pair<F, NavHostController> {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val nav = NavHostController(host).apply {
            navigatorProvider.addNavigator(RecordingNavigator())
            navigatorProvider.addNavigator("dialog", RecordingNavigator())
            setGraph(R.navigation.mobile_navigation)
            navigate(destination)
        }
        Navigation.setViewNavController(fragment.requireView(), nav)
        shadowOf(Looper.getMainLooper()).idle()
        return fragment to nav
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private lateinit var host: Host
    private val LINKED = "box@example.test"

    /** The link screen in a nav host on the app's navigation graph, as MainActivity shows it. */
    private fun linkScreen(): NavController {
        val navHost = NavHostFragment()
        host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        val nav = navHost.navController
        nav.setGraph(nav.navInflater.inflate(R.navigation.mobile_navigation).apply { setStartDestination(R.id.link_email) }, bundleOf("email" to LINKED))
        shadowOf(Looper.getMainLooper()).idle()
        return nav
    }

    /** A nav host on the app's navigation graph starting at [start], as MainActivity has it. */
    private fun navHostAt(start: Int): Pair<NavController, () -> Fragment> {
        val navHost = NavHostFragment()
        host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        navHost.navController.setGraph(navHost.navController.navInflater.inflate(R.navigation.mobile_navigation).apply { setStartDestination(start) }, null)
        shadowOf(Looper.getMainLooper()).idle()
        return navHost.navController to { navHost.childFragmentManager.primaryNavigationFragment!! }
    }

    @Test
    fun theRequestEmailScreenSendsTheConfirmedAddressToTheServer() {
        val (_, shown) = navHostAt(R.id.request_email)
        val screen = shown() as com.privatia.shield.blocked.ui.email.RequestEmailFragment
        val form = DataBindingUtil.getBinding<EmailActionFragmentBinding>(screen.requireView())!!
        form.emailInput.setText(LINKED)
        form.emailInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_NEXT)
        assertEquals(true, form.confirmEmailInput.hasFocus())
        form.confirmEmailInput.setText(LINKED)
        form.confirmEmailInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND)
        waitFor { screen.viewModel.value.state.value == OnboardingEmailActionViewModel.EmailActionState.SUCCESS }
    }

    @Test
    fun theEmailRequestSentScreenClosesItself() {
        val (nav, _) = navHostAt(R.id.request_email)
        nav.navigate(R.id.email_request_sent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.email_request_sent, nav.currentDestination!!.id)
        waitFor { nav.currentDestination!!.id == R.id.request_email }
    }

    /** Links the mailbox by server settings and runs the manual setup's check against GreenMail with [password]. */
    private fun linkManually(password: String): Pair<NavController, EmailAccountSetupFragment> {
        // the manual setup logs in with the address
        server.greenMail.setUser(LINKED, LINKED, LocalMailServer.PASSWORD)
        val nav = linkScreen()
        val hostFragment = { host.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!! }
        DataBindingUtil.getBinding<EmailButtonsBinding>((hostFragment() as LinkEmailFragment).requireView())!!.secondButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val setup = hostFragment() as EmailAccountSetupFragment
        val form = setup.binding!!
        form.authSpinner.setSelection(ConnectionSecurity.values().indexOf(ConnectionSecurity.NONE))
        shadowOf(Looper.getMainLooper()).idle()
        form.usernameInput.setText("127.0.0.1")
        form.portInput.setText(server.port.toString())
        form.passwordInput.setText(password)
        form.saveButton.performClick()
        return nav to setup
    }

    @Test
    fun linkingByServerSettingsChecksTheServerAndOpensTheMailboxOptions() {
        val (nav, _) = linkManually(LocalMailServer.PASSWORD)
        waitFor { nav.currentDestination!!.id == R.id.email_options }
        val account = DI.get<Preferences>().getAccount(nav.currentBackStackEntry!!.arguments!!.getString("accountUuid")!!)!!
        assertEquals(listOf(LINKED, "127.0.0.1", server.port), listOf(account.email, account.incomingServerSettings.host, account.incomingServerSettings.port))
    }

    @Test
    fun aWrongPasswordShowsTheAuthenticationError() {
        val (nav, setup) = linkManually("wrong")
        waitFor { setup.childFragmentManager.findFragmentByTag("EmailError") != null }
        val dialog = setup.childFragmentManager.findFragmentByTag("EmailError") as TextDialogFragment
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setup.getString(R.string.email_auth_failed), DataBindingUtil.getBinding<TextDialogBindingImpl>(dialog.requireView())!!.messageView.text.toString())
        assertEquals(R.id.email_account_setup, nav.currentDestination!!.id)
    }

    private fun optionsOf(initialSetup: Boolean): Pair<EmailAccountOptionsFragment, EmailFormBinding> {
        val account = DI.get<Preferences>().newAccount().apply {
            email = LocalMailServer.EMAIL
            incomingServerSettings = ServerSettings("imap", "127.0.0.1", server.port, ConnectionSecurity.NONE, AuthType.PLAIN, "user", LocalMailServer.PASSWORD, null)
            DI.get<Preferences>().saveAccount(this)
            // the setup screen's check has brought in the folder list
            DI.get<MessagingController>().performMailSync(this, false)
        }
        val (fragment, _) = show(EmailAccountOptionsFragment().apply {
            arguments = bundleOf("initialSetup" to initialSetup, "accountUuid" to account.uuid)
        }, R.id.email_options)
        return fragment to DataBindingUtil.getBinding(fragment.requireView())!!
    }

    @Test
    fun theOptionsScreenSavesTheChosenSpamFolder() {
        val (fragment, form) = optionsOf(true)
        form.passwordText.setText(LocalMailServer.PASSWORD)
        form.helpButton.performClick()
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        val folders = ShadowDialog.getLatestDialog() as AlertDialog
        val names = (0 until folders.listView.adapter.count).map { folders.listView.adapter.getItem(it).toString() }
        shadowOf(folders).clickOnItem(names.indexOf("Junk"))
        shadowOf(Looper.getMainLooper()).idle()

        form.nextButton.performClick()
        waitFor { emailRepository.getEmailFilteringAccounts().isNotEmpty() }
        val saved = emailRepository.getEmailFilteringAccounts().single()
        assertEquals(listOf(fragment.viewModel.account!!.uuid, "Junk", "Junk"), listOf(saved.accountUuid, saved.spamFolder, saved.spamFolderServerId))
    }

    @Test
    fun theOptionsScreenRemovesTheMailbox() {
        val (fragment, form) = optionsOf(false)
        val uuid = fragment.viewModel.account!!.uuid
        emailRepository.saveEmailFilteringSettings(null, com.privatia.shield.core.domain.model.EmailFilteringInfoV2(LocalMailServer.EMAIL, uuid, 900_000, null, null, null, null))
        runBlocking { emailRepository.updateRemoteEmailFilteringAccounts() }
        fragment.viewModel.filteringInfo.value = emailRepository.getEmailFilteringAccounts().single()
        (form.toolbarBinding as ToolbarWithIconsBindingImpl).menuIcon.performClick()
        val dialog = fragment.childFragmentManager.findFragmentByTag("DeletionDialog") as TextDialogFragment
        shadowOf(Looper.getMainLooper()).idle()
        DataBindingUtil.getBinding<TextDialogBindingImpl>(dialog.requireView())!!.tertiaryButton.performClick()

        waitFor { DI.get<Preferences>().getAccount(uuid) == null }
        assertEquals(emptyList<Any>(), emailRepository.getEmailFilteringAccounts())
    }

    @Test
    fun theOutlookSetupReachedFromTheLinkScreenRefusesAMailboxAlreadyLinked() {
        emailRepository.saveEmailFilteringSettings(null, com.privatia.shield.core.domain.model.EmailFilteringInfoV2(LINKED, "linked-uuid", 900_000, null, null, null, null))
        val nav = linkScreen()
        val shown = { host.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!! }
        DataBindingUtil.getBinding<EmailButtonsBinding>(shown().requireView())!!.thirdButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val outlook = shown() as EmailOutlookSetupFragment
        DataBindingUtil.getBinding<EmailAccountOutlookSetupBinding>(outlook.requireView())!!.submitButton.performClick()
        waitFor { outlook.childFragmentManager.findFragmentByTag("ShowMessage") != null }
        val dialog = outlook.childFragmentManager.findFragmentByTag("ShowMessage") as TextDialogFragment
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(outlook.getString(R.string.EmailAccountSetupFragment_matches_existing), DataBindingUtil.getBinding<TextDialogBindingImpl>(dialog.requireView())!!.messageView.text.toString())
        assertEquals(R.id.email_outlook_account_setup, nav.currentDestination!!.id)
    }

    @Test
    fun theGmailPasswordSetupReachedFromTheLinkScreenRefusesAMailboxAlreadyLinked() {
        emailRepository.saveEmailFilteringSettings(null, com.privatia.shield.core.domain.model.EmailFilteringInfoV2(LINKED, "linked-uuid", 900_000, null, null, null, null))
        val nav = linkScreen()
        val shown = { host.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!! }
        DataBindingUtil.getBinding<EmailButtonsBinding>(shown().requireView())!!.firstButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val gmail = shown() as LegacyEmailGmailSetupFragment
        val form = DataBindingUtil.getBinding<EmailGmailSetupBinding>(gmail.requireView())!!
        assertEquals(LINKED, form.emailField.text.toString())
        form.codeField.setText("app-password")
        form.submitButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = gmail.childFragmentManager.findFragmentByTag("ShowMessage") as TextDialogFragment
        assertEquals(gmail.getString(R.string.EmailAccountSetupFragment_matches_existing), DataBindingUtil.getBinding<TextDialogBindingImpl>(dialog.requireView())!!.messageView.text.toString())
        assertEquals(R.id.email_gmail_account_setup, nav.currentDestination!!.id)
    }

    @Test
    fun theOutlookSetupShowsTheAddressSkipsTheRemovalAndHandsOnAnAccountNotInUse() {
        val model = EmailOutlookSetupViewModel(SavedStateHandle(mapOf("email" to LINKED)), LoginUseCase2(graph.loginRepositoryProvider.get()),
            EmailRepositoryHolder(emailRepository), DI.get(), DI.get(), GetEmailFilteringInfo(emailRepository))
        val form = DataBindingUtil.inflate<EmailAccountOutlookSetupBinding>(Robolectric.buildActivity(Host::class.java).setup().get().layoutInflater, R.layout.email_outlook_setup_fragment, null, false)
        form.setModel(model)
        form.executePendingBindings()
        assertEquals(LINKED, form.inputText.text.toString())
        form.submitButton.performClick()
        assertEquals(EmailOutlookSetupViewModel.OutlookAccountEvent.AccountRemovalSkipped, model.accountEvent.value)
        model.setupFinished("new-uuid", LINKED)
        waitFor { model.accountEvent.value is EmailOutlookSetupViewModel.OutlookAccountEvent.AccountInUse }
        assertEquals("new-uuid", (model.accountEvent.value as EmailOutlookSetupViewModel.OutlookAccountEvent.AccountInUse).accountUuid)
    }
}
