/*
 * Builds the list of onboarding pages from the UserState in the navigation arguments and from the
 * current permission and role state, then hosts those pages in a ViewPager2 that cannot be swiped.
 * Pages are added in a fixed order: email, welcome info with permissions, filtering settings, then
 * premium. A page calls onNext, which writes NEXT into the view model's action LiveData. The
 * observer set up in onViewCreated consumes each action, moves forward one page or, past the last
 * page, schedules the completion work and posts FINISH_ONBOARDING. That action starts MainActivity
 * and finishes the host activity. When no page is needed, the same finish sequence runs at once
 * and a placeholder layout is returned. featureController must be assigned before onCreateView
 * runs.
 */
package com.privatia.shield.onboarding.ui.setup_pages

import android.Manifest
import android.app.role.RoleManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.fragments.FilteringSettingsFragment
import app.fragments.OnboardingEmailActionFragment
import app.fragments.OnboardingEmailInfoFragment
import onboarding.OnboardingNextListener
import app.fragments.OnboardingPagerAdapter
import app.fragments.OnboardingPagerFragmentArgs
import app.fragments.OnboardingPagerBaseFragment
import app.fragments.OnboardingPermissionsFragment
import app.fragments.OnboardingPremiumActionFragment
import app.databinding.ViewPagerDataBinding
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import com.privatia.shield.core.domain.model.EmailInfo
import com.privatia.shield.core.domain.model.UserState
import stml.shield.stmlsmscommon.domain.service.FeatureController
import logging.AppLogger

class OnboardingPagerFragment : OnboardingPagerBaseFragment(),
    OnboardingNextListener {

    /**
     * The viewModels() delegate creates the instance lazily, scoped to this fragment. The JvmName
     * annotation keeps the generated property getter from clashing on the JVM with the explicit
     * getViewModel function.
     */
    @get:JvmName("viewModelDelegate") private val viewModel: OnboardingPagerViewModel by viewModels()
    /**
     * Holds the navigation arguments for this destination; only userState is read from them.
     */
    private val stateViewModel: OnboardingPagerFragmentArgs by navArgs()

    /**
     * It is read during the permission check in onCreateView, and reading it before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    public lateinit var featureController: FeatureController

    fun getViewModel(): OnboardingPagerViewModel = viewModel

    private val readSmsPermissions = arrayOf(Manifest.permission.READ_SMS)

    /**
     * This set is checked only when the SMS messenger feature is off; it adds RECEIVE_SMS to
     * READ_SMS.
     */
    private val smsPermissions = arrayOf(
        Manifest.permission.READ_SMS,
        Manifest.permission.RECEIVE_SMS
    )

    /**
     * This set is used on API 26 and above; the legacy set below is the same without
     * ANSWER_PHONE_CALLS and is used on older versions.
     */
    private val phoneAndContactPermissions = arrayOf(
        Manifest.permission.ANSWER_PHONE_CALLS,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.WRITE_CONTACTS
    )

    private val legacyPhoneAndContactPermissions = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.WRITE_CONTACTS
    )

    /**
     * It is non-null only between a successful pager inflation and onDestroyView. It stays null
     * when the completed layout is returned, so the NEXT handler then does nothing.
     */
    var binding: ViewPagerDataBinding? = null

    override fun onNext() {
        // The value is delivered to the observer registered in onViewCreated.
        viewModel.action.value = OnboardingPagerViewModel.Action.NEXT
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val userState: UserState = stateViewModel.userState
        // The order of insertion is the order of pages in the pager.
        val views = ArrayList<Class<out Fragment>>()

        //Email
        if(userState.emailInfo == null || userState.emailInfo.status == EmailInfo.EmailStatus.ABSENT) {
            views.add(OnboardingEmailActionFragment::class.java)
            views.add(OnboardingEmailInfoFragment::class.java)
        }

        //Permissions
        var allPermissionsGranted: Boolean = false
        var isDefaultSmsManager: Boolean

        // On API 29 and above the flag reports whether the call-screening role is held; below that
        // the role check counts as passed. A null context makes the RoleManager cast throw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            isDefaultSmsManager = (context?.getSystemService(Context.ROLE_SERVICE) as RoleManager).isRoleHeld(RoleManager.ROLE_CALL_SCREENING)
        } else {
            isDefaultSmsManager = true
        }

        // The labelled run block lets the first failing check return false from the whole block.
        // Example: on API 30, with every phone permission granted, the role held and the SMS
        // messenger feature on, only READ_SMS remains to be checked, and the block yields true if
        // it is granted.
        allPermissionsGranted = run ret@{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                phoneAndContactPermissions.forEach {
                    if (ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED) return@ret false
                }
            } else {
                legacyPhoneAndContactPermissions.forEach {
                    if (ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED) return@ret false
                }
            }

            if(!isDefaultSmsManager) return@ret false

            // With the feature on, READ_SMS alone is required; with it off, RECEIVE_SMS is
            // required as well.
            if(featureController.hasSmsMessengerFeature()) {
                readSmsPermissions.forEach {
                    if (requireContext().checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED) return@ret false
                }
            }

            if(!featureController.hasSmsMessengerFeature()) {
                smsPermissions.forEach {
                    if (requireContext().checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED) return@ret false
                }
            }

            true
        }

        // result is not used
        requireContext().checkSelfPermission(Manifest.permission.READ_SMS)

        // A single failed check adds both the welcome info page and the permissions page.
        if(!allPermissionsGranted){
            views.add(OnboardingWelcomeInfoFragment::class.java)
        }

        if(!allPermissionsGranted) {
            views.add(OnboardingPermissionsFragment::class.java)
        }

        //Filter settings
        if(!userState.filteringSettingsSet){
            views.add(FilteringSettingsFragment::class.java)
        }

        //Premium
        if(userState.subscriptionsInfo?.isPremium() == false){
            views.add(OnboardingPremiumActionFragment::class.java)
        }

        // Example: email present, every permission and the role held, filtering set and premium
        // active leaves the list empty, so the finish path runs.
        if(views.isEmpty()) {
            AppLogger.d("No need for onboarding, already completed all phases.")

            getViewModel()
                .also {
                    // No observer exists yet because onViewCreated comes later. LiveData keeps the
                    // value and delivers it once the observer becomes active.
                    it.completion.scheduleWork()
                    it.action.value = OnboardingPagerViewModel.Action.FINISH_ONBOARDING
                }

            // Returning here skips pager setup, so binding stays null. The cast requires a
            // FrameLayout root.
            return inflater.inflate(
                R.layout.fragment_onboarding_pager_completed,
                container,
                false
            ) as FrameLayout
        }


        binding = ViewPagerDataBinding.inflate(inflater, container, false).apply viewPager@{
            viewPager.apply vp@{
                // With swiping disabled, pages change only through NEXT. The offscreen limit keeps
                // two pages on each side of the current page alive.
                isUserInputEnabled = false
                offscreenPageLimit = 2
                orientation = ViewPager2.ORIENTATION_HORIZONTAL
                // turns off item prefetch on the pager's inner RecyclerView
                (
                    getChildAt(0) as RecyclerView
                    ).apply rvGetChildAt@{
                    this@rvGetChildAt.layoutManager!!.apply lm@{
                        isItemPrefetchEnabled = false
                    }
                }
                // The adapter receives this fragment together with the page classes.
                // OnboardingWelcomeInfoFragment reaches onNext by casting its parentFragment.
                adapter = OnboardingPagerAdapter(this@OnboardingPagerFragment, views)
            }
        }.also {
            // makes sure the view model is created
            with(getViewModel()) {
            }
        }

        return binding?.root
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is bound to the view lifecycle, so it stops receiving values after
        // onDestroyView.
        getViewModel().action.observe(viewLifecycleOwner) observeAction@{ a: OnboardingPagerViewModel.Action? ->
            val action: OnboardingPagerViewModel.Action = a ?: return@observeAction
            // Clearing the value first means each action is handled once and is not sent again to
            // an observer on a recreated view. The null that this sets is dropped by the early
            // return above.
            getViewModel().action.value = null

            when (action) {
                OnboardingPagerViewModel.Action.FINISH_ONBOARDING -> {
                    // Both steps are skipped when the fragment is not attached to an activity.
                    // supportFinishAfterTransition finishes the host activity after any
                    // shared-element exit transition.
                    activity?.also { activity ->
                        MainActivity.Launcher.start(activity, null)
                    }
                    val fAct = activity
                    (fAct)?.supportFinishAfterTransition()
                }

                OnboardingPagerViewModel.Action.NEXT -> {
                    binding?.viewPager?.also { viewPager ->
                        val childView = viewPager.adapter?.itemCount ?: 0
                        // Example: with itemCount 3 and currentItem 1, 3 > 2 holds, so the pager
                        // moves to page 2. On page 2, 3 > 3 fails and the finish path runs.
                        if (childView > viewPager.currentItem + 1) {
                            viewPager.setCurrentItem(viewPager.currentItem + 1, true)

                        } else {
                            // Setting FINISH_ONBOARDING from inside this observer triggers another
                            // dispatch to the same observer, which then takes the finish branch.
                            getViewModel()
                                .also {
                                    it.completion.scheduleWork()
                                    it.action.value = OnboardingPagerViewModel.Action.FINISH_ONBOARDING
                                }

                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding the destroyed view hierarchy.
        binding = null
    }


    companion object {
        const val DEFAULT_ITEM = 0
    }
}
