/*
 * Runs the real app under Robolectric: the generated StmlApp component supplies the repository,
 * API client and preferences, LocalMailServer serves the mail, and StmlServerStandIn answers on
 * the port of the app's API base URL. start signs a user up through the API with an OTP code,
 * stores the tokens, and marks onboarding done with a confirmed address, so MainActivity shows its
 * home. The tests drive the screens by clicking views reached through data bindings, fragment tags
 * and the nav host, and the helpers build linked mailboxes, deliver mail, buy a subscription and
 * run WorkManager jobs through its test driver. Assertions read back the stored filtering
 * accounts, the work states, the back stack, the local database and the mail server's folders.
 */
package com.privatia.shield.email.ui

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import email.setup.FrequencyAdapter
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.accounts.AccountListAdapter
import app.databinding.EmailListBindingBase
import com.melletix.k9.Account
import com.privatia.shield.core.MainActivity
import com.privatia.shield.core.MainViewModel
import com.privatia.shield.core.data.api.model.ApiUpdateEmailRequest
import com.privatia.shield.core.domain.model.EmailInfo
import com.privatia.shield.more.MoreMenuListBottomSheet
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

/** The email screens as an onboarded user reaches them from MainActivity (the More sheet, the accounts list, the link screen), on StmlApp's graph and mail engine, against GreenMail and the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class EmailScreensTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    /**
     * The generated component, cast to AppComponent, gives the provider accessors the tests use
     * for the repository, API client, preferences and database.
     */
    private val graph = app.generatedComponent() as AppComponent
    private lateinit var server: LocalMailServer
    private lateinit var backend: StmlServerStandIn
    /**
     * Taken from the graph on first use, so the tests share the same repository instance as the
     * screens.
     */
    private val emailRepository by lazy { graph.emailRepositoryProvider.get() }

    @Before
    fun start() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        server = LocalMailServer().start()
        // Listens on the port of BuildConfig.API_BASE_URL, so the app's own API client reaches it
        // unchanged.
        backend = StmlServerStandIn.onPort(URI(BuildConfig.API_BASE_URL).port)
        val prefs = graph.preferencesProvider.get()
        runBlocking {
            val api = graph.stmlApiProvider.get()
            // The OTP response carries the code, which signUp then exchanges, together with the
            // same device id and number, for tokens.
            val code = api.requestOtp(ApiOtpRequest(prefs.deviceId, "+4790000177"), "").code!!
            val tokens = api.signUp(ApiMobileOtpCredentials(prefs.deviceId, "+4790000177", code), "")
            // The expiry is now plus expiresIn seconds; an expiresIn of 3600 gives a time one hour
            // ahead, in milliseconds. A null token type is stored as "".
            prefs.putInfoAfterLogin("+4790000177", true, tokens.accessToken, tokens.refreshToken, tokens.tokenType ?: "", System.currentTimeMillis() + tokens.expiresIn * 1000L)
            // an onboarded user with a confirmed address, whom MainActivity keeps on its home
            api.updateEmail(ApiUpdateEmailRequest("GOOGLE", "owner@mail.example"))
        }
        prefs.putOnboardingCompleted(true)
        prefs.putEmailInfo(EmailInfo("owner@mail.example", null, EmailInfo.EmailStatus.CONFIRMED))
    }

    @After
    fun stop() {
        server.stop()
        backend.close()
    }

    /**
     * Fails with "timed out" after 10 s; each pass advances the looper clock by 20 ms and sleeps
     * 10 ms of real time so background threads move on.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // a frame's time, so the screens' bindings rebind
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Set by launch, by emailRequestShown or directly by a test; lateinit so that
     * emailRequestShown can check whether a test already built it.
     */
    private lateinit var main: MainActivity
    private val LINKED = "box@example.test"

    private fun nav() = main.findNavController(R.id.nav_host_fragment_activity_main)

    /** The screen MainActivity's nav host shows. */
    private fun shown(): Fragment =
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.primaryNavigationFragment!!

    /** The app started from the launcher: RoutingActivity, then the MainActivity it opens. */
    private fun launch() {
        // The package's launch intent opens RoutingActivity, and the intent it starts is the one
        // MainActivity is built from.
        val routing = Robolectric.buildActivity(com.privatia.shield.core.RoutingActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(routing).nextStartedActivity).setup().get()
    }

    /** MainActivity's home, then the More sheet's Email accounts row. */
    private fun emailAccounts(): EmailAccountsFragment {
        launch()
        // Tapping the More tab shows the sheet tagged "MoreMenu".
        main.navView.findViewById<View>(R.id.navigation_more).performClick()
        val rows = (main.supportFragmentManager.findFragmentByTag("MoreMenu") as MoreMenuListBottomSheet).requireView() as RecyclerView
        // The sheet's list gets measured and laid out 4000 px tall, so its row holders exist
        // before one of them is clicked.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 4000)
        // The row at adapter position 1 is the one that opens EmailAccountsFragment, which the
        // wait below confirms.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { shown() is EmailAccountsFragment }
        // linking mailboxes takes a subscription: the user buys one on the screen, the store charges it and the billing client sends it
        premium()
        val screen = shown() as EmailAccountsFragment
        // The screen is returned only once its restrictions state reports true after the purchase.
        waitFor { ViewModelProvider(screen)[EmailAccountsViewModel::class.java].restrictionsInfoState.value?.restrictions == true }
        return screen
    }

    /** A Play subscription the store charged, sent to the server as the billing client sends it, and the premium status read again. */
    private fun premium() = runBlocking {
        // The server is told to accept this token for the product; newPurchase sends it as a
        // subscription, and checkPremiumStatus reads the status again.
        backend.acceptPurchase("paid-token", "shield_premium_01")
        graph.loginRepositoryProvider.get().newPurchase("paid-token", "shield_premium_01", "subs")
        graph.loginRepositoryProvider.get().checkPremiumStatus()
    }

    /** The accounts screen's link button, enabled while the subscription allows linking. */
    private fun tapLink(accounts: EmailAccountsFragment) {
        // The showAllAccounts button in the list binding is the link action; it is clicked only
        // once it is enabled.
        val link = DataBindingUtil.getBinding<EmailListBindingBase>(accounts.requireView())!!.showAllAccounts
        waitFor { link.isEnabled }
        link.performClick()
        waitFor { shown() is LinkEmailFragment }
    }

    /** The accounts screen's link action opens the provider choice. */
    private fun linkScreen(): LinkEmailFragment {
        tapLink(emailAccounts())
        return shown() as LinkEmailFragment
    }

    /** A mailbox on GreenMail, linked in the engine and in the filtering settings. */
    private fun linkedMailbox(): Account = DI.get<Preferences>().newAccount().apply {
        email = LocalMailServer.EMAIL
        incomingServerSettings = ServerSettings("imap", "127.0.0.1", server.port, ConnectionSecurity.NONE, AuthType.PLAIN, "user", LocalMailServer.PASSWORD, null)
        outgoingServerSettings = ServerSettings("smtp", "127.0.0.1", 2525, ConnectionSecurity.NONE, AuthType.PLAIN, "user", LocalMailServer.PASSWORD, null)
        DI.get<Preferences>().saveAccount(this)
        // The filtering entry has a 900_000 ms (15 minute) frequency and no spam folder.
        emailRepository.saveEmailFilteringSettings(null, com.privatia.shield.core.domain.model.EmailFilteringInfoV2(LocalMailServer.EMAIL, uuid, 900_000, null, null, null, null))
    }

    /** MainActivity opens the request screens when the account's address waits for its confirmation (the sync status it keeps). */
    private fun emailRequestShown(status: MainViewModel.SyncStatus) {
        // A test that already built main keeps it; otherwise MainActivity is built directly,
        // without RoutingActivity.
        if (!::main.isInitialized) main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val model = ViewModelProvider(main)[MainViewModel::class.java]
        // Waits until the model has published a status that is not Expiring, and only then
        // overwrites it with the one the test needs.
        waitFor { model.syncStatus.value != null && model.syncStatus.value !is MainViewModel.SyncStatus.Expiring }
        model.syncStatus.value = status
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theAccountsScreenListsTheLinkedMailboxesAndOpensTheProviderChoice() {
        linkedMailbox()
        val accounts = emailAccounts()
        val list = DataBindingUtil.getBinding<EmailListBindingBase>(accounts.requireView())!!.EmailAccountsFragmentEmailsRv
        // The adapter's list fills in asynchronously, so the test waits for it before comparing
        // addresses.
        waitFor { (list.adapter as AccountListAdapter).currentList.isNotEmpty() }
        assertEquals(listOf(LocalMailServer.EMAIL), (list.adapter as AccountListAdapter).currentList.map { it.email })
        tapLink(accounts)
    }

    @Test
    fun theRequestEmailScreenSendsTheConfirmedAddressToTheServer() {
        emailRequestShown(MainViewModel.SyncStatus.Sent)
        val screen = shown() as com.privatia.shield.blocked.ui.email.RequestEmailFragment
        val form = DataBindingUtil.getBinding<EmailActionFragmentBinding>(screen.requireView())!!
        form.emailInput.setText(LINKED)
        // The NEXT action on the first field moves focus to the confirmation field, which the next
        // line checks.
        form.emailInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_NEXT)
        assertEquals(true, form.confirmEmailInput.hasFocus())
        form.confirmEmailInput.setText(LINKED)
        // SEND on the confirmation field submits, and the test then waits for the model's state to
        // reach SUCCESS.
        form.confirmEmailInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND)
        waitFor { screen.viewModel.value.state.value == OnboardingEmailActionViewModel.EmailActionState.SUCCESS }
    }

    @Test
    fun theEmailRequestSentScreenClosesItself() {
        emailRequestShown(MainViewModel.SyncStatus.Sent)
        // The second call reuses the same activity and switches its status from Sent to Sending.
        emailRequestShown(MainViewModel.SyncStatus.Sending)
        // The request-sent screen shows first, and the wait after this line checks that it goes
        // back to request_email by itself.
        assertEquals(R.id.email_request_sent, nav().currentDestination!!.id)
        waitFor { nav().currentDestination!!.id == R.id.request_email }
    }

    /** The manual setup offers every sign-in kind over a secure connection, and all but the client certificate without one. */
    @Test
    fun theManualSetupOffersTheClientCertificateOnlyOverASecureConnection() {
        // The second button on the link screen opens the manual setup.
        DataBindingUtil.getBinding<EmailButtonsBinding>(linkScreen().requireView())!!.secondButton.performClick()
        waitFor { shown() is EmailAccountSetupFragment }
        val form = (shown() as EmailAccountSetupFragment).binding!!
        val kinds = form.protocolSpinner.adapter as app.spinner.AuthTypeAdapter
        fun offered(security: ConnectionSecurity): List<AuthType> {
            // Selects the item whose index matches the security value's position in
            // ConnectionSecurity.values().
            form.authSpinner.setSelection(ConnectionSecurity.values().indexOf(security))
            shadowOf(Looper.getMainLooper()).idle()
            // Returns the auth types of the enabled adapter items, in adapter order.
            return (0 until kinds.count).filter { kinds.isEnabled(it) }.map { kinds.getItem(it)!!.authType }
        }
        assertEquals(listOf(AuthType.PLAIN, AuthType.CRAM_MD5, AuthType.EXTERNAL), offered(ConnectionSecurity.SSL_TLS_REQUIRED))
        // Over NONE, EXTERNAL is the one kind no longer enabled.
        assertEquals(listOf(AuthType.PLAIN, AuthType.CRAM_MD5), offered(ConnectionSecurity.NONE))
    }

    /** Links the mailbox by server settings, chosen on the link screen, and runs the manual setup's check against GreenMail with [password]. */
    private fun linkManually(password: String): EmailAccountSetupFragment {
        // the manual setup logs in with the address
        server.addMailbox(LINKED)
        DataBindingUtil.getBinding<EmailButtonsBinding>(linkScreen().requireView())!!.secondButton.performClick()
        waitFor { shown() is EmailAccountSetupFragment }
        val setup = shown() as EmailAccountSetupFragment
        val form = setup.binding!!
        // The security is set to NONE and the looper idled before the fields are filled, so the
        // form has reacted to the choice first.
        form.authSpinner.setSelection(ConnectionSecurity.values().indexOf(ConnectionSecurity.NONE))
        shadowOf(Looper.getMainLooper()).idle()
        form.emailInput.setText(LINKED)
        form.usernameInput.setText("127.0.0.1")
        form.portInput.setText(server.port.toString())
        form.passwordInput.setText(password)
        form.saveButton.performClick()
        return setup
    }

    @Test
    fun linkingByServerSettingsChecksTheServerAndOpensTheMailboxOptions() {
        linkManually(LocalMailServer.PASSWORD)
        waitFor { nav().currentDestination!!.id == R.id.email_options }
        // The new account's uuid is read from the "accountUuid" argument of the options
        // destination.
        val account = DI.get<Preferences>().getAccount(nav().currentBackStackEntry!!.arguments!!.getString("accountUuid")!!)!!
        assertEquals(listOf(LINKED, "127.0.0.1", server.port), listOf(account.email, account.incomingServerSettings.host, account.incomingServerSettings.port))
    }

    @Test
    fun aWrongPasswordShowsTheAuthenticationError() {
        val setup = linkManually("wrong")
        // A failed login shows a TextDialogFragment tagged "EmailError" in the setup's child
        // fragment manager.
        waitFor { setup.childFragmentManager.findFragmentByTag("EmailError") != null }
        val dialog = setup.childFragmentManager.findFragmentByTag("EmailError") as TextDialogFragment
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setup.getString(R.string.email_auth_failed), DataBindingUtil.getBinding<TextDialogBindingImpl>(dialog.requireView())!!.messageView.text.toString())
        // The user stays on the setup screen after the error.
        assertEquals(R.id.email_account_setup, nav().currentDestination!!.id)
    }

    @Test
    fun aMailboxLinkedThroughTheScreensEndsOnTheAccountsListAndASenderBlockedFromTheHomesEmailPaneHasHisMailMovedToJunk() {
        server.addMailbox(LINKED)
        // The spammer is not blocked yet; blocking him through the UI comes later in this test.
        friendsAndBlockedSpammersMailDelivered(blocked = false, to = LINKED)
        linkManually(LocalMailServer.PASSWORD)
        waitFor { shown() is EmailAccountOptionsFragment }
        val fragment = shown() as EmailAccountOptionsFragment
        val form = DataBindingUtil.getBinding<EmailFormBinding>(fragment.requireView())!!
        form.passwordText.setText(LocalMailServer.PASSWORD)
        // With the password filled in, the help button opens the dialog that lists the mailbox's
        // folders.
        form.helpButton.performClick()
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        // the folder list of the mailbox at the server, stored by the setup's check
        val folders = ShadowDialog.getLatestDialog() as AlertDialog
        val names = (0 until folders.listView.adapter.count).map { folders.listView.adapter.getItem(it).toString() }
        // Junk is picked by its position among the folder names the dialog lists.
        shadowOf(folders).clickOnItem(names.indexOf("Junk"))
        shadowOf(Looper.getMainLooper()).idle()
        val frequencies = form.accountSpinner.adapter as FrequencyAdapter
        // the last check frequency, once a day
        assertEquals(EmailFilterFrequency.DAILY, frequencies.getItem(frequencies.count - 1)!!.filterFrequency)
        // Picks the last frequency, which the line before shows is DAILY.
        form.accountSpinner.setSelection(frequencies.count - 1)
        shadowOf(Looper.getMainLooper()).idle()

        val seen = ArrayList<Int>()
        // The navigation controller reports the current destination when a listener is added, so
        // seen starts with email_options.
        nav().addOnDestinationChangedListener { _, destination, _ -> seen += destination.id }
        form.nextButton.performClick()
        waitFor { emailRepository.getEmailFilteringAccounts().isNotEmpty() }
        val saved = emailRepository.getEmailFilteringAccounts().single()
        // DAILY is stored as 86_400_000 ms, one day; the spam folder id is left out of the
        // comparison.
        assertEquals(listOf(fragment.viewModel.account!!.uuid, "Junk", "Junk", 86_400_000L),
            listOf(saved.accountUuid, saved.spamFolder, saved.spamFolderServerId, saved.syncFrequency))
        // Continue ends the linking on the accounts list, which shows the mailbox
        waitFor { shown() is EmailAccountsFragment }
        val list = DataBindingUtil.getBinding<EmailListBindingBase>(shown().requireView())!!.EmailAccountsFragmentEmailsRv
        // Waits until the accounts list shows exactly the linked address.
        waitFor { (list.adapter as AccountListAdapter).currentList.map { it.email } == listOf(LINKED) }
        // under it only the home, where one Back leads
        assertEquals(R.id.navigation_blocked, nav().previousBackStackEntry!!.destination.id)
        // the mailbox's sync and filtering, scheduled by Continue, runs once the network is there
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(androidx.work.WorkManager.getInstance(app).getWorkInfosByTag(saved.accountUuid).get().single().id)
        // the Home tab (its first tap keeps the screen it had, as the More sheet left More selected) goes home past no finished setup screen
        repeat(2) { main.navView.findViewById<View>(R.id.navigation_blocked).performClick(); shadowOf(Looper.getMainLooper()).idle() }
        // In order: the options screen at registration, the accounts list after Continue, again on
        // the first Home tap, then home on the second.
        assertEquals(listOf(R.id.email_options, R.id.email_accounts, R.id.email_accounts, R.id.navigation_blocked), seen)
        // the home reads the linked mailboxes as it starts: the user opens the app again, and blocks the spammer from its email pane
        blockFromTheEmailPane()
        filteringRun(DI.get<Preferences>().getAccount(saved.accountUuid)!!)
        // The filtering run moves only the blocked sender's mail out of the linked mailbox's
        // inbox.
        assertEquals(listOf("spammer@bad.test"), server.senders("Junk", LINKED))
        assertEquals(listOf("friend@good.test"), server.senders("INBOX", LINKED))
    }

    @Test
    fun theOptionsScreenOpenedFromTheAccountsListRemovesTheMailbox() {
        val uuid = linkedMailbox().uuid
        // The filtering accounts are sent to the server before the removal.
        runBlocking { emailRepository.updateRemoteEmailFilteringAccounts() }
        // its periodic sync and filtering, queued as the setup's success queues it
        com.privatia.shield.email.service.EmailSyncAndFilteringWork.WorkScheduler.enqueuePeriodicSync(emailRepository.getEmailFilteringAccounts().single(), app)
        val list = DataBindingUtil.getBinding<EmailListBindingBase>(emailAccounts().requireView())!!.EmailAccountsFragmentEmailsRv
        waitFor { (list.adapter as AccountListAdapter).currentList.isNotEmpty() }
        // Layout gives the list a holder at position 0 for the click below.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // the linked mailbox's row opens its options
        ((list.findViewHolderForAdapterPosition(0) as AccountListAdapter.AccountViewHolder).binding as app.databinding.BlurredEmailBinding).clearButton.performClick()
        waitFor { shown() is EmailAccountOptionsFragment }
        val fragment = shown() as EmailAccountOptionsFragment
        val form = DataBindingUtil.getBinding<EmailFormBinding>(fragment.requireView())!!
        (form.toolbarBinding as ToolbarWithIconsBindingImpl).menuIcon.performClick()
        // The toolbar's menu icon opens a TextDialogFragment tagged "DeletionDialog".
        val dialog = fragment.childFragmentManager.findFragmentByTag("DeletionDialog") as TextDialogFragment
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog's tertiary button confirms the removal.
        DataBindingUtil.getBinding<TextDialogBindingImpl>(dialog.requireView())!!.tertiaryButton.performClick()

        waitFor { DI.get<Preferences>().getAccount(uuid) == null }
        assertEquals(emptyList<Any>(), emailRepository.getEmailFilteringAccounts())
        // Any work still tagged with the uuid has finished; no unfinished job stays for the
        // removed mailbox.
        assertEquals(emptyList<Any>(), androidx.work.WorkManager.getInstance(app).getWorkInfosByTag(uuid).get().filter { !it.state.isFinished })
        // the removal ends on the accounts list without the mailbox, and Back goes home
        waitFor { shown() is EmailAccountsFragment }
        val accounts = ViewModelProvider(shown())[EmailAccountsViewModel::class.java].accountItems
        waitFor { accounts.value != null }
        // The accounts list is empty after the removal.
        assertEquals(emptyList<Any>(), accounts.value)
        main.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // One Back from the accounts list leads to the home.
        assertEquals(R.id.navigation_blocked, nav().currentDestination!!.id)
    }

    @Test
    fun theOutlookSetupReachedFromTheLinkScreenRefusesAMailboxAlreadyLinked() {
        // The address is saved as already linked under "linked-uuid" before the setup tries it.
        emailRepository.saveEmailFilteringSettings(null, com.privatia.shield.core.domain.model.EmailFilteringInfoV2(LINKED, "linked-uuid", 900_000, null, null, null, null))
        // The third button on the link screen opens EmailOutlookSetupFragment.
        DataBindingUtil.getBinding<EmailButtonsBinding>(linkScreen().requireView())!!.thirdButton.performClick()
        waitFor { shown() is EmailOutlookSetupFragment }
        val outlook = shown() as EmailOutlookSetupFragment
        val form = DataBindingUtil.getBinding<EmailAccountOutlookSetupBinding>(outlook.requireView())!!
        form.inputText.setText(LINKED)
        form.submitButton.performClick()
        // The refusal is a TextDialogFragment tagged "ShowMessage" with the matches_existing text,
        // and the screen stays on the Outlook setup.
        waitFor { outlook.childFragmentManager.findFragmentByTag("ShowMessage") != null }
        val dialog = outlook.childFragmentManager.findFragmentByTag("ShowMessage") as TextDialogFragment
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(outlook.getString(R.string.EmailAccountSetupFragment_matches_existing), DataBindingUtil.getBinding<TextDialogBindingImpl>(dialog.requireView())!!.messageView.text.toString())
        assertEquals(R.id.email_outlook_account_setup, nav().currentDestination!!.id)
    }

    @Test
    fun theGmailPasswordSetupReachedFromTheLinkScreenRefusesAMailboxAlreadyLinked() {
        emailRepository.saveEmailFilteringSettings(null, com.privatia.shield.core.domain.model.EmailFilteringInfoV2(LINKED, "linked-uuid", 900_000, null, null, null, null))
        // The first button on the link screen opens LegacyEmailGmailSetupFragment.
        DataBindingUtil.getBinding<EmailButtonsBinding>(linkScreen().requireView())!!.firstButton.performClick()
        waitFor { shown() is LegacyEmailGmailSetupFragment }
        val gmail = shown() as LegacyEmailGmailSetupFragment
        val form = DataBindingUtil.getBinding<EmailGmailSetupBinding>(gmail.requireView())!!
        form.emailField.setText(LINKED)
        form.codeField.setText("app-password")
        form.submitButton.performClick()
        // A single idle is enough here: the dialog is looked up at once, without a wait.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = gmail.childFragmentManager.findFragmentByTag("ShowMessage") as TextDialogFragment
        assertEquals(gmail.getString(R.string.EmailAccountSetupFragment_matches_existing), DataBindingUtil.getBinding<TextDialogBindingImpl>(dialog.requireView())!!.messageView.text.toString())
        assertEquals(R.id.email_gmail_account_setup, nav().currentDestination!!.id)
    }

    @Test
    fun theOutlookSetupShowsTheAddressSkipsTheRemovalAndHandsOnAnAccountNotInUse() {
        // The model is built by hand, outside the graph, from the login use case, the repository
        // and two engine dependencies taken from DI.
        val model = EmailOutlookSetupViewModel(SavedStateHandle(mapOf("email" to LINKED)), LoginUseCase2(graph.loginRepositoryProvider.get()),
            EmailRepositoryHolder(emailRepository), DI.get(), DI.get(), GetEmailFilteringInfo(emailRepository))
        // The layout is inflated in a plain AppCompatActivity, so only the binding and this model
        // are exercised.
        val form = DataBindingUtil.inflate<EmailAccountOutlookSetupBinding>(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().layoutInflater, R.layout.email_outlook_setup_fragment, null, false)
        form.setModel(model)
        form.executePendingBindings()
        // The binding fills the field from the "email" saved-state argument.
        assertEquals(LINKED, form.inputText.text.toString())
        form.submitButton.performClick()
        // Submitting this address sets AccountRemovalSkipped.
        assertEquals(EmailOutlookSetupViewModel.OutlookAccountEvent.AccountRemovalSkipped, model.accountEvent.value)
        model.setupFinished("new-uuid", LINKED)
        // After setupFinished, the event becomes AccountInUse and carries the uuid passed in.
        waitFor { model.accountEvent.value is EmailOutlookSetupViewModel.OutlookAccountEvent.AccountInUse }
        assertEquals("new-uuid", (model.accountEvent.value as EmailOutlookSetupViewModel.OutlookAccountEvent.AccountInUse).accountUuid)
    }


    /** The linked mailbox with Junk as its spam folder, its inbox and Junk synced by the engine. */
    private fun syncedMailbox(): Account {
        val account = linkedMailbox()
        val controller = DI.get<MessagingController>()
        // Syncs the account's mail through the engine; Junk is then looked up by name and its
        // messages loaded.
        controller.performMailSync(account, false)
        val junk = controller.getFolderId(account, "Junk")
        controller.loadMoreMessages(account, junk, null, true)
        // The filtering entry gets Junk as its spam folder name and server id, with the engine's
        // folder id, and a 900_000 ms frequency.
        emailRepository.saveEmailFilteringSettings(account.uuid, com.privatia.shield.core.domain.model.EmailFilteringInfoV2(
            account.email, account.uuid, 900_000, "Junk", junk, "Junk", null))
        return account
    }

    /** The graph's workers run; a friend's and a spammer's mail wait in the inbox, and the user blocked the spammer's address ([blocked]). */
    private fun friendsAndBlockedSpammersMailDelivered(blocked: Boolean = true, to: String = LocalMailServer.EMAIL) {
        // Reinitialises the test WorkManager with the app's worker factory, so work that needs the
        // graph's dependencies can be created.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, androidx.work.Configuration.Builder().setWorkerFactory(app.workManagerConfiguration.workerFactory).build())
        server.deliver("friend@good.test", "Lunch", "See you at noon", to = to)
        server.deliver("spammer@bad.test", "Cheap offer", "Buy now", to = to)
        // Stores the spammer's address as a blacklisted contact, on the IO dispatcher.
        if (blocked) runBlocking(kotlinx.coroutines.Dispatchers.IO) { AppComponent.localContactsReader(graph).addUserDefinedContactEmail("spammer@bad.test", null, null, true,
            stml.shield.stmlsmscommon.data.model.BlockingState.BLACKLISTED, null, null, null, null, false) }
    }

    /** The subjects of the mail an email list (the recents' email page, the spam emails) shows. */
    private fun Fragment.mailShown(): List<String?> {
        val list = requireView().findViewById<RecyclerView>(R.id.recent_email_rv)
        // Measured at exactly 1080 by 1920 so the list lays out; the subjects come from the
        // adapter's current list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (list.adapter as ralnetec.ui.RecentEmailsAdapter).currentList.map { it.subject }
    }

    /** MainActivity's home, and its email pane opened on the mailbox's mail (a friend's and a spammer's). */
    private fun emailPane(): Fragment {
        launch()
        // Waits until the home fragment is shown and has its view.
        waitFor { shown() is com.privatia.shield.blocked.BlockedFragment && shown().view != null }
        val home = DataBindingUtil.getBinding<app.databinding.BlockedNumberDetailBinding>(shown().requireView())!!
        // the home lets a premium user with a linked mailbox open its mail
        waitFor { home.blockedNumber?.permissionsState?.value?.emailPermissionGiven == true }
        // The email pane card opens the pager of recent items.
        home.emailPaneCard.performClick()
        // The pager's page fragments are tagged "f" plus their item id, so "f2" is the page with
        // id 2.
        waitFor { (shown() as? com.privatia.shield.blocked.ui.RecentsPagerFragment)?.childFragmentManager?.findFragmentByTag("f2")?.view != null }
        val page = (shown() as com.privatia.shield.blocked.ui.RecentsPagerFragment).childFragmentManager.findFragmentByTag("f2")!!
        // The order of the mail is ignored; only the two subjects count.
        waitFor { page.mailShown().toSet() == setOf("Lunch", "Cheap offer") }
        return page
    }

    /** Runs the mailbox's periodic sync and filtering once, as its options screen schedules it; the senders left in the inbox. */
    private fun filteringRun(mailbox: Account) {
        // Enqueues the mailbox's periodic sync and filtering, as its options screen does.
        com.privatia.shield.email.service.EmailSyncAndFilteringWork.WorkScheduler.enqueuePeriodicSync(emailRepository.getEmailFilteringAccounts().single(), app)
        // Looks up the mailbox's one unfinished work again on each call.
        val work = { androidx.work.WorkManager.getInstance(app).getWorkInfosByTag(mailbox.uuid).get().single { !it.state.isFinished } }
        // With both its constraints and its period delay met, the test driver runs the work.
        WorkManagerTestInitHelper.getTestDriver(app)!!.run { setAllConstraintsMet(work().id); setPeriodDelayMet(work().id) }
        // Done once Junk holds mail and the periodic work is back in ENQUEUED after its run.
        waitFor { server.senders("Junk", mailbox.email).isNotEmpty() && work().state == androidx.work.WorkInfo.State.ENQUEUED }
    }

    @Test
    fun aMailWithoutATextPartGivesItsReportPayloadWithEmptyContent() {
        // a spammer's mail that is only a picture
        val picture = jakarta.mail.internet.MimeMessage(jakarta.mail.Session.getInstance(java.util.Properties())).apply {
            setFrom(jakarta.mail.internet.InternetAddress("spammer@bad.test"))
            subject = "Picture offer"
            // The message's only content is three bytes of image/png, with no text part.
            dataHandler = jakarta.activation.DataHandler(jakarta.mail.util.ByteArrayDataSource(byteArrayOf(1, 2, 3), "image/png"))
        }
        // Delivered straight to the local server's user, without SMTP.
        server.greenMail.managers.userManager.getUserByEmail(LocalMailServer.EMAIL).deliver(picture)
        syncedMailbox()
        var payload: Any? = null
        // Runs on its own thread so waitFor can keep idling the main looper while the call blocks;
        // runCatching keeps any failure for getOrThrow below.
        val report = Thread { payload = runCatching { runBlocking { emailRepository.getFullEmailPayload(com.privatia.shield.core.domain.model.EmailPayload("1")) } } }.apply { start() }
        waitFor { !report.isAlive }
        val full = (payload as Result<*>).getOrThrow() as com.privatia.shield.core.domain.model.FullEmailPayload
        // With no text part, the payload's content is "".
        assertEquals(listOf("spammer@bad.test", "Picture offer", ""), listOf(full.email, full.subject, full.content))
    }

    @Test
    fun theHomesEmailPaneShowsTheMailboxsMailAndTheRowsBlockMovesABlockedSendersMailToJunk() {
        friendsAndBlockedSpammersMailDelivered()
        syncedMailbox()
        premium()
        emailPane()
        // the blocked sender's row moves its mail to the spam folder
        val blocks = { androidx.work.WorkManager.getInstance(app).getWorkInfosByTag(com.privatia.shield.email.service.EmailBlockWork::class.java.name).get() }
        // Exactly one EmailBlockWork runs and it succeeds.
        waitFor { blocks().map { it.state } == listOf(androidx.work.WorkInfo.State.SUCCEEDED) }
        assertEquals(listOf("spammer@bad.test"), server.senders("Junk"))
        // Only the friend's message is left in the inbox.
        assertEquals(1, server.messageCount("INBOX"))
    }

    @Test
    fun aPremiumUsersScheduledFilteringMovesABlockedSendersMailToJunk() {
        friendsAndBlockedSpammersMailDelivered()
        val mailbox = syncedMailbox()
        // MainActivity is built directly here, not through RoutingActivity.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the start's premium check (which stores the account) done: it offers the subscription to an unpaid user
        waitFor { main.supportFragmentManager.findFragmentByTag("PremiumPromotion") != null }
        premium()
        // the mailbox's periodic filtering runs once its network and period are met
        filteringRun(mailbox)
        // The scheduled run moves only the blocked sender's mail to Junk.
        assertEquals(listOf("spammer@bad.test"), server.senders("Junk"))
        assertEquals(listOf("friend@good.test"), server.senders("INBOX"))
    }

    /** The spammer blocked from the home's email pane (his row, Block, Block): stored as a blacklisted address and reported to the server. */
    private fun blockFromTheEmailPane() {
        val page = emailPane()
        // the spammer's row opens his detail, whose block action opens the sheet
        val rows = page.requireView().findViewById<RecyclerView>(R.id.recent_email_rv)
        // Clicks the row at the index of the spammer's subject in the adapter's list.
        rows.findViewHolderForAdapterPosition(page.mailShown().indexOf("Cheap offer"))!!.itemView.performClick()
        waitFor { shown() is com.privatia.shield.contacts.ui.ContactDetailFragment && shown().view != null }
        // The action button on the contact detail opens the block sheet.
        DataBindingUtil.getBinding<app.databinding.ContactsFragmentBinding>(shown().requireView())!!.actionButton.performClick()
        val sheets = shown().parentFragmentManager
        waitFor { sheets.findFragmentByTag("BlockContactBottomSheet")?.view != null }
        // Both bottom sheets are found through the detail fragment's parent fragment manager.
        val sheet = sheets.findFragmentByTag("BlockContactBottomSheet")!!.requireView()
        // the user picks Other and Unknown over the sheet's first choices
        sheet.findViewById<View>(R.id.BlockContactBottomsheet_other_btn).performClick()
        sheet.findViewById<View>(R.id.BlockContactBottomsheet_unknown_tbtn).performClick()
        DataBindingUtil.getBinding<app.databinding.BlockOptionsBinding>(sheet)!!.submitButton.performClick()
        waitFor { sheets.findFragmentByTag("BlockContactMoreBottomSheet")?.view != null }
        // Cancelling the follow-up sheet still leaves the contact blocked, as the checks below
        // show.
        DataBindingUtil.getBinding<app.databinding.InputFormBinding>(sheets.findFragmentByTag("BlockContactMoreBottomSheet")!!.requireView())!!.cancelButton.performClick()

        // Reads the stored contact detail for the address on the IO dispatcher; it is null until
        // the block is saved.
        val stored = { runBlocking(kotlinx.coroutines.Dispatchers.IO) { graph.stmlDatabaseProvider.get().contactEmailDao().getEmailRecord("spammer@bad.test")?.contactDetail } }
        waitFor { stored() != null }
        // The block is stored as BLACKLISTED, with type OTHER and origin UNKNOWN, matching the
        // sheet choices.
        assertEquals(listOf(stml.shield.stmlsmscommon.data.model.BlockingState.BLACKLISTED, stml.shield.stmlsmscommon.data.model.Type.OTHER, stml.shield.stmlsmscommon.data.model.Origin.UNKNOWN),
            stored()!!.let { listOf(it.blockingState, it.type, it.origin) })
        assertEquals(stml.shield.stmlsmscommon.data.model.BlockingState.BLACKLISTED, runBlocking(kotlinx.coroutines.Dispatchers.IO) { graph.contactRepositoryProvider.get().getBlockingState("spammer@bad.test") })
        // the report reaches the server once its network is met
        val reports = { androidx.work.WorkManager.getInstance(app).getWorkInfosByTag(com.privatia.shield.core.service.ReportBlacklistingOrWhitelistingWork::class.java.name).get() }
        waitFor { reports().isNotEmpty() }
        // The one report work runs once its constraints are met.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(reports().single().id)
        waitFor { reports().single().state.isFinished }
        val onServer = runBlocking { graph.stmlApiProvider.get().getContacts() }
        // The server holds one contact, with no phones and the spammer's address as its only
        // email.
        assertEquals(listOf(listOf(emptyList<String>(), listOf("spammer@bad.test"))), onServer.map { listOf(it.phones, it.emails) })
    }

    @Test
    fun aRenewedConfirmationRequestShowsTheRequestSentScreenOnceAndTheHomeStays() {
        emailRequestShown(MainViewModel.SyncStatus.Sent)
        // the user's earlier confirmation link, which the server renews on a new request
        runBlocking { graph.stmlApiProvider.get().requestEmailConfirmation(com.privatia.shield.core.data.api.model.ApiEmailRequest(LINKED)) }
        val seen = ArrayList<Int>()
        // From here every destination reached is recorded, starting with the current one.
        nav().addOnDestinationChangedListener { _, destination, _ -> seen += destination.id }
        val form = DataBindingUtil.getBinding<EmailActionFragmentBinding>(shown().requireView())!!
        form.emailInput.setText(LINKED)
        form.confirmEmailInput.setText(LINKED)
        form.confirmEmailInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND)
        val end = System.currentTimeMillis() + 6_000
        // Six seconds of real time pass while the looper keeps idling, so any late navigation has
        // a chance to happen.
        waitFor { System.currentTimeMillis() > end }
        // The request-sent screen appears exactly once, and the user ends on the home.
        assertEquals(1, seen.count { it == R.id.email_request_sent })
        assertEquals(R.id.navigation_blocked, nav().currentDestination!!.id)
    }

    /** The spam tab's sheet, and its spam emails row tapped. */
    private fun spamEmailsRow() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.navView.findViewById<View>(R.id.navigation_spam).performClick()
        waitFor { main.supportFragmentManager.findFragmentByTag("SpamMenu")?.view != null }
        val rows = main.supportFragmentManager.findFragmentByTag("SpamMenu")!!.requireView() as RecyclerView
        // Laid out 4000 px tall so the third row's holder exists.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 4000)
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick() // spam emails, after calls and SMS
    }

    @Test
    fun aPremiumUsersSpamEmailsShowTheMailInTheSpamFolder() {
        // The fourth argument puts the mail straight into Junk, not the inbox.
        server.deliver("spammer@bad.test", "Cheap offer", "Buy now", "Junk")
        syncedMailbox()
        premium()
        spamEmailsRow()
        waitFor { shown() is com.privatia.shield.spam.ui.email.SpamEmailContainerFragment }
        val spam = shown().childFragmentManager
        waitFor { spam.findFragmentByTag("SpamEmails")?.view != null }
        // The spam list shows only the mail from the spam folder.
        waitFor { spam.findFragmentByTag("SpamEmails")!!.mailShown() == listOf("Cheap offer") }
    }

    @Test
    fun aFreemiumUsersSpamEmailsRowLeadsToTheEmailAccounts() {
        syncedMailbox()
        // the server's answer for a user without a subscription
        runBlocking { graph.loginRepositoryProvider.get().checkPremiumStatus() }
        spamEmailsRow()
        // For this user the spam emails row opens the email accounts screen.
        waitFor { shown() is EmailAccountsFragment }
    }
}
