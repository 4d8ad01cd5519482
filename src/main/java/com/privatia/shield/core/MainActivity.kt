/*
 * Hosts the app's main bottom-navigation screen. It wires the navigation bar to the NavController
 * and routes launch and new intents to destinations. It also reacts to MainViewModel LiveData by
 * navigating, showing promotion dialogs or updating a badge, and runs back presses through several
 * layers. onCreate checks sign-in first and returns early when the user must onboard, so no view,
 * observer or work scheduling is set up in that case. handleIntent runs only after the navigation
 * bar and controller are wired, and onResume re-enqueues filtering work and refreshes shortcuts on
 * every resume.
 */
package com.privatia.shield.core

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupWithNavController
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import app.billing.BillingClientLifecycle
import main.OpenSubscriptionsAction as LookupPacksAction
import main.NavigationDetachListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.privatia.shield.R
import com.privatia.shield.core.MainViewModel.CountEvent
import com.privatia.shield.core.MainViewModel.SyncStatus
import com.privatia.shield.core.service.FilteringUpdateWork
import com.privatia.shield.core.service.notifications.NotificationUtils
import com.privatia.shield.more.MoreMenuListBottomSheet
import com.privatia.shield.onboarding.OnboardingActivity
import app.consent.OneTrustConsentManager
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.BottomNavBinding
import dialog.DialogListener
import app.mail.helpers.UiUtils
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.AppLogger
import premium.ConfirmActionListener
import app.premium.PromotionDialog
import works.ScheduleRequiredPeriodicWorks
import works.ScheduleSyncWorks
import spam.SpamMenuListBottomSheet
import stml.shield.stmlsmscommon.domain.service.FeatureController
import account.SubscriptionsPagerFragmentArgs
import xyz.fenvaria.messenger.fragment.message.attach.AttachmentListener
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.service.StmlSyncSmsWork
import xyz.fenvaria.messenger.shared.service.notification.ShortcutUpdater
import xyz.fenvaria.messenger.shared.util.listener.BackPressedListener

/**
 * Hilt injects the billing, work-scheduling, consent and feature fields before onCreate's body
 * runs, and the class also listens to destination changes on the main NavController.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), NavController.OnDestinationChangedListener, DialogListener {

    @Inject
    lateinit var billingClientLifecycle: BillingClientLifecycle

    @Inject
    lateinit var scheduleRequiredPeriodicWorks: ScheduleRequiredPeriodicWorks

    @Inject
    lateinit var scheduleSyncWorks: ScheduleSyncWorks

    @Inject
    internal lateinit var consentService: OneTrustConsentManager

    /**
     * Set to the current wall-clock time as the first step of every onBackPressed call.
     */
    var lastBackPressedTime: Long? = null
    /**
     * Overwritten with a short label as onBackPressed and invokeFragmentsBackPressed pass each
     * stage, so it holds the last stage reached.
     */
    var backPressTrace: String? = null

    lateinit var navView: BottomNavigationView
    lateinit var appBarConfiguration: AppBarConfiguration
    lateinit var binding: BottomNavBinding
    /**
     * Once true, later Cleared or Dismissed count events show no subscription promotion; as a
     * plain field it resets whenever a new activity instance is created.
     */
    private var promotionShown = false

    /**
     * Count at which the lookup-pack promotion was last shown; null means it has not been shown by
     * this instance yet.
     */
    private var lookupPacksCount: Int? = null

    @Inject
    lateinit var featureController: FeatureController

    private val viewModel by viewModels<MainViewModel>()

    /**
     * Starts at -1, so the first press always opens the confirm window: for example, with now =
     * 10000 the gap is 10001 ms, which is over 5000, so the toast shows.
     */
    var lastBackPressTime: Long = -1
    /**
     * Length in milliseconds of the window in which a second back press confirms exit.
     */
    private val backPressIntervalMs = 5000 // 5 seconds window

    companion object {
        const val DEFAULT_INDEX = 0

        /** The onboarding screens' way in: as [Launcher.start]. */
        fun start(activity: FragmentActivity, extras: Bundle?) = Launcher.start(activity, extras)

        /**
         * Shows the promotion only the first time or when the count falls below the last shown
         * count. For example, if 5 was shown, 3 shows it again and stores 3, while a later 4 or 3
         * shows nothing.
         */
        private fun showLookupPacksPromotion(activity: MainActivity, count: Int, navController: NavController) {
            val packCount = activity.lookupPacksCount
            if (packCount == null || count < packCount) {
                activity.lookupPacksCount = count
                PromotionDialog.PromotionDialogFactory.show(
                    activity,
                    R.string.MainActivity_lookup_packs,
                    R.string.MainActivity_lookup_packs_2,
                    R.string.MainActivity_lookup_packs_promotion_body,
                    R.string.MainActivity_lookup_packs_promotion_action,
                    activity.supportFragmentManager,
                    LookupPacksAction(navController)
                )
            }
        }
    }

    /**
     * Hides the bottom bar completely, so it takes no layout space.
     */
    override fun hideNavView() {
        navView.visibility = View.GONE
    }

    override fun showNavView() {
        navView.visibility = View.VISIBLE
    }

    /**
     * Keeps the bar's checked item in step with destinations that are not menu items themselves,
     * then shows or hides the bar for the current destination.
     */
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        //unselect menu items
        if (destination.id in setOf(
                R.id.block_settings,
                R.id.account,
                R.id.subscriptions_pager,
                R.id.email_account_setup,
                R.id.email_accounts,
                R.id.email_options,
                R.id.email_outlook_account_setup,
                R.id.nav_feedback,
                R.id.link_email,
            )
        ) {
            // Account, settings and email screens belong to no tab, so every item is unchecked.
            val menu = navView.menu
            val size = menu.size()
            for (i in 0 until size) {
                menu.getItem(i).isChecked = false
            }
        } else if (destination.id in setOf(R.id.navigation_recents)) {
            // Recents is reached from the blocked tab, so that tab stays highlighted.
            navView.menu.findItem(R.id.navigation_blocked).isChecked = true
        } else if (destination.id in setOf(
                R.id.navigation_spam_pager,
                R.id.navigation_spam_sms_pager,
                R.id.spam_emails,
            )
        ) {
            // All spam screens for calls, SMS and email highlight the single spam tab.
            navView.menu.findItem(R.id.navigation_spam).isChecked = true
        }

        if (destination.id in setOf(
                R.id.remove_account,
                R.id.cancel_subscription,
                R.id.request_email,
                R.id.email_request_sent,
                R.id.navigation_contact_detail,
                R.id.DeleteAccountEmailCodeFragment,
            )
        ) {
            // These screens run without the bar, and dismissing the More sheet keeps it from
            // staying open over them.
            hideNavView()
            dismissMoreMenu()
        } else {
            // Any other destination brings the bar back after one of the screens above has hidden
            // it.
            showNavView()
        }
    }

    private fun handleIntent(intent: Intent?) {
        // When sync status is Sent, the syncStatus observer has already moved to request_email, so
        // intent routing is skipped to avoid leaving that screen.
        if (viewModel.syncStatus.value == SyncStatus.Sent) return

        // Each handled extra is removed after navigating, so handling the same intent object again
        // does not repeat the jump.
        if (intent?.hasExtra("messenger") == true) {
            AppLogger.logger.i("Messenger intent extras: " + intent.extras)
            UiUtils.navigateAndPopInclusive(this.findNavController(R.id.nav_host_fragment_activity_main), R.id.navigation_sms_messages, intent.extras)
            // Setting selectedItemId also notifies the item-selected listener installed in
            // onCreate.
            navView.selectedItemId = R.id.navigation_sms_messages
            intent.removeExtra("messenger")
        }

        AppLogger.logger.i("Handle email intent: ${intent?.data}")

        if (intent?.hasExtra("email_accounts") == true) {
            UiUtils.navigateAndPopInclusive(this.findNavController(R.id.nav_host_fragment_activity_main), R.id.email_accounts, intent.extras)
            this.intent.removeExtra("email_accounts")
        }

        if (intent?.hasExtra("blocked_sms") == true) {
            UiUtils.navigateAndPopInclusive(this.findNavController(R.id.nav_host_fragment_activity_main), R.id.navigation_spam_sms_pager, intent.extras)
            this.intent.removeExtra("blocked_sms")
        }

        var defaultNavigationDestination: NotificationUtils.Navigation? =
            intent?.extras?.getParcelable<NotificationUtils.Navigation>("navigation_extra")
        // A missing navigation_extra falls back to targetScreen. "PREMIUM_SECTION" maps to
        // Subscriptions and any other screen to HomeScreen; without either, the screen an extra
        // above opened (or the start screen) stays.
        if (defaultNavigationDestination == null) {
            val targetScreen = intent?.extras?.getString("targetScreen")

            defaultNavigationDestination = when (targetScreen) {
                null -> null
                "PREMIUM_SECTION" -> NotificationUtils.Navigation.Subscriptions
                else -> NotificationUtils.Navigation.HomeScreen
            }
        }

        if (defaultNavigationDestination != null) {
            // The when covers all three Navigation values. For example, targetScreen
            // "PREMIUM_SECTION" becomes Subscriptions, which maps to subscriptions_pager with the
            // pager's argument bundle.
            val destination = when (defaultNavigationDestination) {
                NotificationUtils.Navigation.BlockSettings -> R.id.block_settings
                NotificationUtils.Navigation.HomeScreen -> R.id.navigation_blocked
                NotificationUtils.Navigation.Subscriptions -> R.id.subscriptions_pager
            }
            // Subscriptions opens with the pager's default arguments; the other destinations get none.
            val bundle = if (defaultNavigationDestination == NotificationUtils.Navigation.Subscriptions) {
                SubscriptionsPagerFragmentArgs().toBundle()
            } else null
            // This runs after the extra-specific jumps above, so when both are present this
            // destination is the one that ends up shown.
            UiUtils.navigateAndPopExclusive(this.findNavController(R.id.nav_host_fragment_activity_main), destination, bundle)
            intent?.removeExtra("navigation_extra")
        }
    }

    /**
     * Builds an explicit intent for this activity and copies the extras only when they are
     * non-null.
     */
    object Launcher {
        fun start(activity: FragmentActivity, extras: Bundle?) {
            val intent = Intent(activity, MainActivity::class.java)
            extras?.let { intent.putExtras(it) }
            activity.startActivity(intent)
        }
    }

    @SuppressLint("LogNotTimber")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Forces light mode for the app whatever the system theme is.
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO)

        // Without a pending sign-in, the activity hands off to onboarding and returns before any
        // layout, observer or scheduling below is set up.
        if (!viewModel.onboardingRepository.loginRepository.hasPendingSignIn()) {
            AppLogger.logger.d("User doesn't completed onboarding! Navigating back to OnboardingActivity")
            startActivity(Intent(this@MainActivity, OnboardingActivity::class.java))
            supportFinishAfterTransition()
            return
        } else {
            // Also covers the user disappearing later, such as after sign-out, by redirecting to
            // onboarding whenever the observed user is null.
            viewModel.user.observe(this@MainActivity) { user ->
                AppLogger.logger.d("In case if user is absent, navigate to onboarding flow. User is${if (user != null) " not" else ""} absent")
                if (user == null) {
                    startActivity(Intent(this@MainActivity, OnboardingActivity::class.java))
                    supportFinishAfterTransition()
                }
            }
        }

        // The binding is built by hand, and a missing nav_view fails fast with the resource name
        // in the message.
        val root = layoutInflater.inflate(R.layout.activity_main, null, false)
        val bottomNavigation = androidx.viewbinding.ViewBindings.findChildViewById<BottomNavigationView>(root, R.id.nav_view)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.nav_view))
        binding = BottomNavBinding(root as ConstraintLayout, bottomNavigation)
        setContentView(binding.root)
        navView = binding.navView

        val navController = findNavController(R.id.nav_host_fragment_activity_main)
        // Registering here makes onDestinationChanged run for every destination, including the
        // start one.
        navController.addOnDestinationChangedListener(this)

        val topLevelDestinationIds = setOf(
            R.id.navigation_blocked,
            R.id.navigation_spam,
            R.id.navigation_contacts,
            R.id.navigation_sms_messages
        )
        // Marks the four tab roots as top-level, so no Up arrow shows there. There is no drawer,
        // and the fallback returns false so onSupportNavigateUp falls through to super.
        appBarConfiguration = AppBarConfiguration(topLevelDestinationIds, null) { false }

        // setupWithNavController installs its own item-selected listener and ties the checked item
        // to the controller.
        navView.setupWithNavController(navController)

        // This replaces the item-selected listener that setupWithNavController just installed, so
        // it must come after that call.
        navView.setOnItemSelectedListener(com.melletix.k9.backends.CallbackPair(this, navController))

        // Sent leads to request_email and Sending to email_request_sent, each after closing the
        // More sheet. Expiring and Idle re-check premium in the view model's scope, and other
        // states do nothing.
        viewModel.syncStatus.observe(this) { syncStatus ->
            when (syncStatus) {
                is SyncStatus.Sent -> {
                    dismissMoreMenu()
                    findNavController(R.id.nav_host_fragment_activity_main).navigate(R.id.request_email, null, null)
                }
                is SyncStatus.Sending -> {
                    dismissMoreMenu()
                    findNavController(R.id.nav_host_fragment_activity_main).navigate(R.id.email_request_sent, null, null)
                }
                is SyncStatus.Expiring, is SyncStatus.Idle -> {
                    val mainViewModel = viewModel
                    mainViewModel.scope.launch {
                        mainViewModel.checkPremium()
                    }
                }
                else -> {}
            }
        }

        // Null counts are ignored, and non-null ones go through the same show-if-lower rule as
        // count events.
        viewModel.lookupPacks.observe(this) { packCount ->
            packCount?.let {
                showLookupPacksPromotion(this@MainActivity, it, navController)
            }
        }

        // Each event is consumed by resetting the source to null. The null that is then delivered
        // is skipped by let, so the event is not handled again when observation restarts.
        viewModel.countEvent.observe(this) { event ->
            event?.let { countEvent ->
                viewModel.mutableCountEvent.value = null
                when (countEvent) {
                    is CountEvent.Cleared -> {
                        // The Cleared event shows the expired-subscription copy, with a body that
                        // depends on the SMS messenger feature.
                        if (!promotionShown) {
                            promotionShown = true
                            PromotionDialog.PromotionDialogFactory.show(
                                this@MainActivity,
                                R.string.MainActivity_promotion_subscription_title_1,
                                R.string.MainActivity_promotion_subscription_title_2,
                                if (featureController.hasSmsMessengerFeature()) R.string.MainActivity_promotion_subscription_body_expired
                                else R.string.MainActivity_promotion_subscription_body_expired_non_default,
                                R.string.MainActivity_promotion_subscribe_now,
                                supportFragmentManager,
                                OpenSubscriptionsPagerAction(navController)
                            )
                        }
                    }
                    is CountEvent.Dismissed -> {
                        // The Dismissed event shows the expires-in copy and is shown under the
                        // PremiumPromotion tag, so an existing dialog with that tag blocks a
                        // second one.
                        if (!promotionShown) {
                            promotionShown = true
                            val title1 = getString(R.string.MainActivity_promotion_subscription_title_1)
                            val title2 = getString(R.string.MainActivity_promotion_subscription_title_2)
                            val promotionBody = resources.getString(
                                if (featureController.hasSmsMessengerFeature()) R.string.MainActivity_promotion_subscription_body_expires_in
                                else R.string.MainActivity_promotion_subscription_body_expires_in_non_default
                            )
                            val actionName = getString(R.string.MainActivity_promotion_upgrade_subscription)
                            val action = OpenSubscriptionsAction(navController)
                            // Only one promotion dialog at a time
                            if (supportFragmentManager.findFragmentByTag("PremiumPromotion") == null) {
                                PromotionDialog.PromotionDialogFactory.newInstance(title1, title2, promotionBody, actionName, ConfirmActionListener(action))
                                    .showNow(supportFragmentManager, "PremiumPromotion")
                            }
                        }
                    }
                    is CountEvent.CountChanged -> {
                        showLookupPacksPromotion(this@MainActivity, countEvent.count, navController)
                    }
                }
            }
        }

        // A non-null, non-zero count shows a badge on the SMS tab, so a count of 3 shows 3 in
        // accent colors. Null or 0 removes the badge.
        viewModel.unreadMessagesCount.observe(this) { count ->
            if (count != null && count != 0) {
                val badge = navView.getOrCreateBadge(R.id.navigation_sms_messages)
                val color = getColor(R.color.accent)
                badge.backgroundColor = color
                val textColor = getColor(R.color.onColor)
                badge.badgeTextColor = textColor
                badge.number = count
            } else {
                navView.removeBadge(R.id.navigation_sms_messages)
            }
        }

        // First-start work in the view model runs only while the Settings flag reports a first
        // start.
        if (Settings.firstStart) {
            viewModel.onFirstStart()
        }

        // Intent routing runs only after the controller and bar are wired, because it navigates
        // and selects tabs.
        handleIntent(intent)

        // Lets the billing client follow this activity's lifecycle events.
        lifecycle.addObserver(billingClientLifecycle)

        findViewById<View>(R.id.nav_host_fragment_activity_main).addOnAttachStateChangeListener(NavigationDetachListener(this))

        // Makes sure the periodic SMS sync exists and also queues a one-time sync on each
        // creation.
        StmlSyncSmsWork.scheduleIfNotScheduled(scheduleRequiredPeriodicWorks.context)
        StmlSyncSmsWork.scheduleOneTimeWork(scheduleSyncWorks.context)
    }

    override fun onResume() {
        super.onResume()
        // KEEP ignores this request while a FilteringUpdateWork is already queued or running, so
        // repeated resumes do not stack runs.
        WorkManager.getInstance(this)
            .enqueueUniqueWork(
                "FilteringUpdateWork",
                ExistingWorkPolicy.KEEP,
                FilteringUpdateWork.RequestBuilder.buildRequest(false)
            )
        (application as? ShortcutUpdater)?.refreshDynamicShortcuts()
        // Asks the consent manager for its welcome info on each resume.
        consentService.showWelcomeInfo(this, null, null)
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_activity_main)
        // Falls back to the default handling when the controller cannot navigate up, for example
        // at a top-level destination.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the media picker results are forwarded to the fragment in message_list_container,
        // if one is there; other results get only the default handling.
        if (requestCode == AttachmentListener.RESULT_VIDEO_REQUEST ||
            requestCode == AttachmentListener.RESULT_GIPHY_REQUEST ||
            requestCode == AttachmentListener.RESULT_GALLERY_PICKER_REQUEST ||
            requestCode == AttachmentListener.RESULT_CAPTURE_IMAGE_REQUEST) {
            val f = supportFragmentManager.findFragmentById(R.id.message_list_container)
            f?.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun dismissMoreMenu() {
        // Returns quietly when no More sheet is showing. The removal is committed asynchronously,
        // so the sheet may still be present right after this call.
        val moreMenuFragment = supportFragmentManager.findFragmentByTag("MoreMenu") ?: return
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction().apply {
            remove(moreMenuFragment)
        }
        transaction.commit()
    }

    /**
     * Gives fragments the back press in three passes, from innermost to outermost. The passes
     * cover the nav host's grandchildren, then its direct children, then the activity-level
     * fragments, and the first listener that returns true consumes the press.
     */
    fun invokeFragmentsBackPressed(): Boolean {
        backPressTrace = "invokeFragmentsBackPressed before first"
        val navHostFragment =
            supportFragmentManager.fragments.find { it is NavHostFragment }

        navHostFragment?.childFragmentManager?.fragments?.toList()?.forEach { parentFragment ->
            parentFragment.childFragmentManager.fragments.forEach { childFragment ->
                if (childFragment is BackPressedListener && childFragment.onBackPressed()) return true
            }
        }

        backPressTrace = "invokeFragmentsBackPressed before second"
        val navHostFragment1 =
            supportFragmentManager.fragments.find {
                it is NavHostFragment
            }
        if (navHostFragment1 != null) {
            val childFragments =
                navHostFragment1.childFragmentManager.fragments.toList()
            for (fragment in childFragments) {
                if (fragment is BackPressedListener && fragment.onBackPressed()) return true
            }
        }

        backPressTrace = "invokeFragmentsBackPressed before third"
        for (fragment in supportFragmentManager.fragments.toList()) {
            val bpListener = fragment as? BackPressedListener
            if (bpListener?.onBackPressed() == true) return true
        }

        return false
    }

    @SuppressLint("RestrictedApi")
    override fun onBackPressed() {
        lastBackPressedTime = System.currentTimeMillis()

        backPressTrace = "supportActionBar before"
        if (supportActionBar?.collapseActionView() == true) {
            return
        }
        backPressTrace = "supportActionBar after"

        val navController = findNavController(R.id.nav_host_fragment_activity_main)
        if (invokeFragmentsBackPressed()) return

        backPressTrace = "invokeFragmentsBackPressed after"
        // The email request screens hide the bar and are not popped; a second press within 5
        // seconds finishes the activity. For example, presses at 10000 and 13000 exit, but a
        // second press at 16000 only shows the toast again.
        if (navController.currentDestination?.id in setOf(R.id.request_email, R.id.email_request_sent)) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastBackPressTime > backPressIntervalMs) {
                Toast.makeText(
                    this,
                    R.string.press_again_to_exit,
                    Toast.LENGTH_SHORT
                ).show()
                lastBackPressTime = currentTime
            } else {
                finish()
            }
        } else {
            backPressTrace = "invokeFragmentsBackPressed first if"
            // Checking previousBackStackEntry first keeps a pop from removing the only destination
            // in the graph.
            if (navController.previousBackStackEntry != null && navController.popBackStack()) {
                return
            } else {
                backPressTrace = "invokeFragmentsBackPressed 2 if"
                // At the task root, leaving needs a second press within the window, just as on the
                // email request screens.
                if (isTaskRoot) {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastBackPressTime > backPressIntervalMs) {
                        Toast.makeText(
                            this,
                            R.string.press_again_to_exit,
                            Toast.LENGTH_SHORT
                        ).show()
                        lastBackPressTime = currentTime
                    } else {
                        backPressTrace = "invokeFragmentsBackPressed super.onBackPressed"
                        super.onBackPressed()
                    }
                } else {
                    // When other activities sit below this one in the task, back leaves without a
                    // confirm.
                    backPressTrace = "invokeFragmentsBackPressed super.onBackPressed"
                    super.onBackPressed()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.logger.d("Destroyed: Main activity")
    }

    /**
     * A new intent delivered to the running activity is routed by the same rules as the launch
     * intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        AppLogger.logger.i("MainActivity. Handle new intent: $intent")
        handleIntent(intent)
    }

    /**
     * Together with the check below, this lets the More sheet open at most once a second. For
     * example, after an open at 5000, a tap at 5800 is ignored and one at 6001 opens it again.
     */
    private var lastMoreMenuTime: Long = -1
    fun showMoreMenu(item: MenuItem) {
        if (lastMoreMenuTime + 1000 < System.currentTimeMillis()) {
            lastMoreMenuTime = System.currentTimeMillis()
            // The sheet uses the MoreMenu tag, which dismissMoreMenu looks up.
            MoreMenuListBottomSheet().showNow(supportFragmentManager, "MoreMenu")
        }
    }

    /**
     * Unlike showMoreMenu, this has no time guard, so each call shows a SpamMenu sheet.
     */
    fun showSpamMenu(item: MenuItem) {
        SpamMenuListBottomSheet().showNow(supportFragmentManager, "SpamMenu")
    }
}
