/*
 * Drives each More-menu screen through MainActivity as a signed-in user. MoreMenuStart signs in a
 * different phone number per test, opens a screen by its More sheet row label and idles the main
 * looper until a condition holds. The checks cover both the UI and the server: account details and
 * the e-mail link resend, the subscription path for unpaid and premium users, and copying the web
 * password. They also cover block settings with the keyword sync through WorkManager, the About
 * version, the feedback mail link and the premium lookup.
 */
package com.privatia.shield.more

import android.content.ClipboardManager
import android.content.Context
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.test.core.app.ApplicationProvider
import com.privatia.shield.R
import com.privatia.shield.core.data.api.model.ApiEmailRequest
import com.privatia.shield.core.domain.model.AccountInfo
import com.privatia.shield.core.service.SignedInGraph
import com.privatia.shield.more.about.ui.AboutFragment
import com.privatia.shield.more.account.AccountFragment
import com.privatia.shield.more.account.ui.CancelSubscriptionFragment
import com.privatia.shield.more.account.ui.GetWebAccessFragment
import com.privatia.shield.more.account.ui.SubscriptionsFragment
import com.privatia.shield.more.account.ui.SubscriptionsPagerFragment
import com.privatia.shield.more.block_settings.ui.AdvancedBlockItemFragment
import com.privatia.shield.more.block_settings.ui.BlockSettingsPagerFragment
import databinding.FeedbackFragmentDesc
import databinding.FeedbackFragmentImage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The More menu's screens, each reached from MainActivity's More sheet on the app's graph against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class MoreMenuScreensTest {
    /**
     * Holds the MoreMenuStart a test made so that tearDown can close it even when an assertion
     * fails midway; every test here calls start exactly once.
     */
    private var start: MoreMenuStart? = null

    /**
     * The signedUp block runs on the SignedInGraph after sign-in and before MainActivity starts,
     * for example to store an account the screen should show when it first opens.
     */
    private fun start(phone: String, signedUp: SignedInGraph.() -> Unit = {}) =
        MoreMenuStart(ApplicationProvider.getApplicationContext(), phone, signedUp).also { start = it }

    @After
    fun tearDown() { start?.close() }

    /**
     * Gets the data binding of the fragment's root view; the !! ends the test with a
     * NullPointerException if that view has no binding.
     */
    private inline fun <reified B : ViewDataBinding> androidx.fragment.app.Fragment.binding() = DataBindingUtil.getBinding<B>(requireView())!!

    @Test
    fun theAccountShowsTheUserAndResendsTheVerificationLink() {
        // the user's name and address, saved at the server and in the store before the app starts
        val s = start("358401231001") {
            // The account is saved inside signedUp, so it is already stored when AccountFragment
            // first loads.
            runBlocking { graph.userRepositoryProvider.get().saveAccount(AccountInfo("Ana", "Novak", "Main St 1", "1000", "Ljubljana", null, null, 0, false,
                null, null, 0, null, isWebSubscriber = false, isAutoLookupEnabled = true, isFreemium = true, wasPremiumSubscriber = false)) }
        }
        val api = s.graph.stmlApiProvider.get()
        // Asks the server to confirm an address, so that the app's e-mail info later gets an
        // expiry; the test waits for that expiry before it taps the status icon.
        runBlocking { api.requestEmailConfirmation(ApiEmailRequest("ana@mail.example")) }
        val account = s.open<AccountFragment>(R.string.MoreMenu_My_account)
        val binding = account.binding<app.databinding.AccountSettingsBindingBase>()
        // the card shows the stored account on opening
        s.idleUntil { binding.associatedPhoneView.text.contains("1231001") }
        // Only the number's trailing digits are matched, so it doesn't matter whether a
        // country-code prefix is shown before them.
        assertTrue(binding.associatedPhoneView.text.contains("1231001"))
        assertEquals(listOf("Ana", "Novak", "Main St 1", "1000", "Ljubljana"), with(binding) {
            listOf(firstNameView, lastNameView, streetAddressView, zipCodeView, postalDistrictView).map { it.text.toString() } })
        // the unconfirmed address's icon opens the verification dialog; its resend asks the server for a new link
        s.idleUntil { s.graph.preferencesProvider.get().getEmailInfo()?.expiresAt != null }
        // The wait above makes sure the e-mail info with its expiry is loaded before the icon is
        // tapped.
        binding.emailStatusIcon.performClick()
        s.idleUntil { account.childFragmentManager.findFragmentByTag("EmailVerificationStatus") != null }
        // The dialog lives in the account fragment's child fragment manager, not the activity's,
        // under the tag EmailVerificationStatus.
        val dialog = account.childFragmentManager.findFragmentByTag("EmailVerificationStatus") as app.dialog.TextDialogFragment
        // the dialog's send-link button asks for a new link
        s.idleUntil { dialog.view != null && !dialog.binding<app.databinding.DialogBinding>().hasPendingBindings() }
        // The button is read only after the dialog's pending bindings have run; before that, its
        // text could still be the layout's default.
        val send = dialog.binding<app.databinding.DialogBinding>().tertiaryButton
        assertEquals(s.main.getString(R.string.email_not_verified_send_link), send.text.toString())
        send.performClick()
        // the server tells the renewal once
        var status: String? = null
        // Polls checkEmailStatus until it reports the renewal; status keeps the last answer, so a
        // timed-out wait shows what the server said in the assertion.
        s.idleUntil { runBlocking { api.checkEmailStatus().await().status }.also { status = it } == "CONFIRMATION_EXPIRED_AND_RENEWED" }
        assertEquals("CONFIRMATION_EXPIRED_AND_RENEWED", status)
    }

    @Test
    fun anUnpaidUserIsOfferedTheSubscriptionAndCannotReachTheCancellation() {
        // No purchase is made for this user, so the pager's subscriptions page is expected to
        // offer Subscribe now.
        val s = start("358401231002")
        val pager = s.open<SubscriptionsPagerFragment>(R.string.MoreMenu_Premium)
        s.idleUntil { pager.childFragmentManager.fragments.any { it is SubscriptionsFragment && it.view != null } }
        // single() fails the test unless the pager holds exactly one SubscriptionsFragment.
        val offers = pager.childFragmentManager.fragments.filterIsInstance<SubscriptionsFragment>().single().binding<app.databinding.AccountSectionBinding>()
        s.idleUntil { offers.restoreBtn.text == s.main.getString(R.string.Subscribe_now) }
        assertEquals(s.main.getString(R.string.Subscribe_now), offers.restoreBtn.text.toString())
        // no store here: the subscribe button launches no paid flow and the user stays unpaid
        offers.restoreBtn.performClick()
        // Waits until setBar stops showing before checking that the click left the pager on
        // screen.
        s.idleUntil { !offers.setBar.isShown }
        assertTrue(s.screen is SubscriptionsPagerFragment)
        // the account's subscription button (the cancellation for a premium user) offers the subscription instead
        val account = s.open<AccountFragment>(R.string.MoreMenu_My_account)
        val binding = account.binding<app.databinding.AccountSettingsBindingBase>()
        // The subscription button's target depends on isPremium, so the tap waits until the model
        // reports false.
        s.idleUntil { account.accountViewModel.isPremium.value == false }
        binding.subscriptionButton.performClick()
        s.idleUntil { s.screen !is AccountFragment }
        assertTrue(s.screen is SubscriptionsPagerFragment)
    }

    @Test
    fun aPremiumUserCancelsInTheStore() {
        val s = start("358401231003")
        // buyPremium on the SignedInGraph makes this user premium before the account screen is
        // opened.
        s.signedIn.buyPremium()
        val account = s.open<AccountFragment>(R.string.MoreMenu_My_account)
        val binding = account.binding<app.databinding.AccountSettingsBindingBase>()
        s.idleUntil { account.accountViewModel.isPremium.value == true }
        // For a premium user the same button is expected to open CancelSubscriptionFragment.
        binding.subscriptionButton.performClick()
        s.idleUntil { s.screen is CancelSubscriptionFragment && s.screen!!.view != null }
        val cancel = s.screen as CancelSubscriptionFragment
        cancel.binding<app.databinding.ButtonContentBinding>().button.performClick()
        // The cancel button starts an activity rather than navigating; the wait uses
        // peekNextStartedActivity, which leaves the intent in place for nextStartedActivity below.
        s.idleUntil { shadowOf(s.main).peekNextStartedActivity() != null }
        // The started intent's data must name the subscriptions page for the product
        // shield_premium_01.
        assertTrue(shadowOf(s.main).nextStartedActivity.dataString!!.contains("subscriptions?product=shield_premium_01"))
    }

    @Test
    fun theWebPasswordIsCopied() {
        val s = start("358401231004")
        val account = s.open<AccountFragment>(R.string.MoreMenu_My_account)
        // The tap on deleteAccountButton is expected to lead to GetWebAccessFragment, as the wait
        // below checks.
        account.binding<app.databinding.AccountSettingsBindingBase>().deleteAccountButton.performClick()
        s.idleUntil { s.screen is GetWebAccessFragment && s.screen!!.view != null }
        // Reads the web password straight from the API, so the text the screen shows can be
        // compared with it.
        val password = runBlocking { s.graph.stmlApiProvider.get().getWebAccess().password!! }
        val web = (s.screen as GetWebAccessFragment).binding<app.databinding.GetWebAccessFragmentBinding>()
        // After retryButton is clicked, the screen's code text is polled until it equals the
        // server's password.
        web.retryButton.performClick()
        s.idleUntil { web.codeText.text.toString() == password }
        web.copyButton.performClick()
        val clipboard = s.main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard is polled because the copy may complete only after the click returns.
        s.idleUntil { clipboard.primaryClip != null }
        assertEquals(password, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun blockSettingsAreSavedAndOpenTheAdvancedLists() {
        // WorkManager on the app's worker factory, its network constraint met by the test's driver
        val app = ApplicationProvider.getApplicationContext<com.privatia.shield.StmlApp>()
        // Sets up the test WorkManager before start, so later getInstance calls return it. It
        // keeps the app's worker factory, so the app's own workers run, and a SynchronousExecutor,
        // so work runs on the calling thread once its constraints are met.
        androidx.work.testing.WorkManagerTestInitHelper.initializeTestWorkManager(app, androidx.work.Configuration.Builder()
            .setWorkerFactory(app.workManagerConfiguration.workerFactory).setExecutor(androidx.work.testing.SynchronousExecutor()).build())
        val s = start("358401231005")
        val api = s.graph.stmlApiProvider.get()
        val pager = s.open<BlockSettingsPagerFragment>(R.string.MoreMenu_Block_settings)
        // the general page: blocking hidden numbers is saved
        s.idleUntil { pager.childFragmentManager.fragments.any { it is app.settings.GeneralSettingsFragment && it.view != null } }
        val general = pager.childFragmentManager.fragments.filterIsInstance<app.settings.GeneralSettingsFragment>().single()
            .binding<app.databinding.FragmentBlockSettingsGeneralBinding>()
        // hidden is the value the switch flips to; for a switch that starts off, hidden is true.
        // isPressed is set before performClick, as a real touch would set it.
        val hidden = !general.secondSwitch.isChecked
        general.secondSwitch.isPressed = true
        general.secondSwitch.performClick()
        s.idleUntil { s.graph.preferencesProvider.get().getFilteringSettings()?.blockHiddenNumbers == hidden }
        assertEquals(hidden, s.graph.preferencesProvider.get().getFilteringSettings()?.blockHiddenNumbers)
        // the advanced page's lists open the list screen
        s.main.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).setCurrentItem(1, false)
        // Page 1 of the ViewPager2 is the advanced page; its fragment exists only after the page
        // change, hence the wait.
        s.idleUntil { pager.childFragmentManager.fragments.any { it is app.settings.AdvancedBlockSettingsFragment && it.view != null } }
        val lists = pager.childFragmentManager.fragments.filterIsInstance<app.settings.AdvancedBlockSettingsFragment>().single().requireView() as android.view.ViewGroup
        // The second child of the advanced page's root view is the entry tapped to open the list
        // screen.
        lists.getChildAt(1).performClick()
        s.idleUntil { s.screen is AdvancedBlockItemFragment && s.screen!!.view != null }
        // the keyword list: a keyword typed into its input row is listed and queued for the server
        val rv = DataBindingUtil.getBinding<app.databinding.RecyclerBinding>(s.screen!!.requireView())!!.recyclerView
        val adapter = rv.adapter as com.privatia.shield.more.block_settings.ui.AdvancedBlockAdapter
        // The adapter's currentList is updated asynchronously, so the test waits for the Input row
        // before looking for its view holder.
        s.idleUntil { adapter.currentList.any { it is com.privatia.shield.more.block_settings.ui.BlockListItem.Input } }
        // the input row, laid out on a phone-sized screen
        fun inputRow() = rv.run {
            // Each call measures and lays out at exactly 1080x1920, so the RecyclerView binds
            // holders for visible rows; the helper returns null while the Input row has no holder
            // yet.
            measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
            findViewHolderForAdapterPosition(adapter.currentList.indexOfFirst {
                it is com.privatia.shield.more.block_settings.ui.BlockListItem.Input }) as? com.privatia.shield.more.block_settings.ui.InputViewHolder
        }
        s.idleUntil { inputRow() != null }
        val input = inputRow()!!
        // The keyword is typed and then clearButton is clicked; the list check below expects that
        // click to add the typed keyword.
        input.binding.editText.setText("casino")
        (input.binding as app.databinding.SearchBarBinding).clearButton.performClick()
        s.idleUntil { adapter.currentList.any { it is com.privatia.shield.more.block_settings.ui.BlockListItem.ListItem && it.name == "casino" } }
        assertTrue(adapter.currentList.any { it is com.privatia.shield.more.block_settings.ui.BlockListItem.ListItem && it.name == "casino" })
        // the sync work the insert queued takes it to the server
        val sync = androidx.work.WorkManager.getInstance(app).getWorkInfosForUniqueWork("UpdateRemoteBlockSettings").get().single { !it.state.isFinished }
        // Meeting the constraints lets the synchronous executor run the sync at once; the server
        // is then polled until it lists the keyword.
        androidx.work.testing.WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(sync.id)
        s.idleUntil { runBlocking { api.getAdvancedBlockingKeyword() }.any { it.keyword == "casino" } }
        // Comparing the whole list also checks that no other keyword reached the server.
        assertEquals(listOf("casino"), runBlocking { api.getAdvancedBlockingKeyword() }.map { it.keyword })
    }

    @Test
    fun aboutShowsTheAppVersion() {
        val s = start("358401231006")
        val about = s.open<AboutFragment>(R.string.MoreMenu_About)
        // allTexts joins the text of every TextView under the root, so the version is found
        // wherever the layout places it.
        val text = (about.requireView() as android.view.ViewGroup).allTexts()
        assertTrue(text, text.contains("1.14.1"))
    }

    /** No menu row or screen of the app opens the feedback screen: it starts from the main graph's destination. */
    @Test
    fun feedbackShowsItsImageAndMailsTheAddress() {
        val s = start("358401231007")
        androidx.navigation.Navigation.findNavController(s.main, R.id.nav_host_fragment_activity_main).navigate(R.id.nav_feedback)
        s.idleUntil { s.screen is com.privatia.shield.more.feedback.FeedbackFragment && s.screen!!.view != null }
        val binding = s.screen!!.binding<app.databinding.FragmentFeedbackBinding>()
        s.idleUntil { binding.FeedbackFragmentImage.drawable != null }
        assertTrue(binding.FeedbackFragmentImage.drawable != null)
        val text = binding.FeedbackFragmentDesc.text as android.text.Spanned
        // single() requires exactly one ClickableSpan in the description; calling its onClick
        // directly replaces a tap on the linked text.
        text.getSpans(0, text.length, android.text.style.ClickableSpan::class.java).single().onClick(binding.FeedbackFragmentDesc)
        // nextStartedActivity takes the intent the span started; its data must be the mailto link.
        assertEquals("mailto:info@company.example", shadowOf(s.main).nextStartedActivity.dataString)
    }

    /** The paid lookup screen, opened as the main graph's destination with its search term (no screen of the app hands one on). */
    @Test
    fun thePremiumLookupAsksTheServer() {
        val s = start("358401231008")
        // Grants this user one lookup at the server before the screen asks, so the search can be
        // answered.
        s.server.grantLookups("358401231008", 1)
        androidx.navigation.Navigation.findNavController(s.main, R.id.nav_host_fragment_activity_main)
            .navigate(R.id.premium_lookup, android.os.Bundle().apply { putString("searchTerm", "358401231008") })
        s.idleUntil { s.screen is com.privatia.shield.premium.ui.PremiumLookupFragment && s.screen!!.view != null }
        // The provider is scoped to the fragment, so it returns the model stored for that screen
        // rather than a new one.
        val model = androidx.lifecycle.ViewModelProvider(s.screen!!)[app.premium.PremiumLookupViewModel::class.java]
        s.idleUntil { model.lookupResults.value != null }
        // Expects a single result whose id the server derives from the searched number.
        assertEquals(listOf("usr-358401231008"), model.lookupResults.value!!.map { it.id })
    }

    /**
     * Walks the view tree depth first: a TextView (including subclasses such as Button) yields its
     * text, a ViewGroup joins its children's texts with newlines, and any other view yields an
     * empty string.
     */
    private fun android.view.View.allTexts(): String = when (this) {
        is android.widget.TextView -> text.toString()
        is android.view.ViewGroup -> (0 until childCount).joinToString("\n") { getChildAt(it).allTexts() }
        else -> ""
    }
}

