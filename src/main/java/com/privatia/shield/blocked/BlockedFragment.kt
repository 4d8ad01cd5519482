/*
 * Runs the blocked-calls screen: a search toolbar, a date-range filter, call statistics, an
 * optional native ad, and prompts for call, SMS and notification permissions. User input from the
 * date picker and the search field is written into BlockedViewModel. LiveData observers then
 * update the stats view, add or remove a child search fragment, show yes/no dialogs or navigate.
 * refreshPermissionState reads the system permission, overlay, role and default-SMS state,
 * registers the call log observer once, and publishes a PermissionsAndEmailState back to the view
 * model. The binding is usable only between onCreateView and onDestroyView, the result launchers
 * only after onViewCreated, and the email setup receiver is registered in onResume and
 * unregistered in onPause.
 */
package com.privatia.shield.blocked

import android.Manifest
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import ads.NativeAdTemplate
import app.databinding.BlockedNumberDetailBinding
import app.blocked.ui.BaseBlockedFragment
import app.blocked.ui.BlockedFragmentArgs
import app.blocked.ui.BlockedPermissionMapCallback
import app.blocked.ui.BlockedPermissionsCallback
import app.blocked.ui.BlockedResultRefreshCallback
import app.blocked.ui.EmailSetupReceiver
import app.blocked.ui.NavBlockedToRecentEmailsDirections
import app.blocked.ui.NavBlockedToRecentsDirections
import app.blocked.ui.OverlayPermissionCallback
import com.privatia.shield.R
import com.privatia.shield.core.MainViewModel
import com.privatia.shield.core.components.StmlDatePickerView
import com.privatia.shield.core.components.StmlYesNoDialog
import dialogs.NativeAdProvider
import app.dialog.StmlYesNoDialogArgs
import javax.inject.Inject
import logging.AppLogger
import app.mail.helpers.navigateAndPopInclusive
import app.mail.helpers.navigateSafely
import com.privatia.shield.blocked.BlockedViewModel.PermissionsAndEmailState
import com.privatia.shield.core.updateEmailInfo
import kotlinx.coroutines.launch
import app.search.MessageSink
import app.search.MainSearchFragment
import account.SearchToolbarModel
import ads.NativeAdTemplate.NativeAdTemplateDefaults
import stml.shield.stmlsmscommon.domain.service.FeatureController
import xyz.fenvaria.messenger.shared.util.PermissionsUtils
import xyz.fenvaria.messenger.shared.util.listener.BackPressedListener

class BlockedFragment : BaseBlockedFragment(), NativeAdProvider, BackPressedListener {
    /**
     * Set in onCreateView and cleared in onDestroyView. The non-null getter below throws outside
     * that window, which is why the toolbar clear callback goes through _binding with safe calls
     * instead.
     */
    private var _binding: BlockedNumberDetailBinding? = null
    private val binding: BlockedNumberDetailBinding get() = _binding!!
    @Inject lateinit var adsService: NativeAdTemplate

    /**
     * Caches the child MainSearchFragment tagged "SearchFragment". It is re-read from
     * childFragmentManager on every query change, so an instance the manager restored is picked up
     * again.
     */
    private var searchFragment: Fragment? = null

    @Inject lateinit var featureController: FeatureController

    /**
     * The four launchers are assigned in onViewCreated; using any of them earlier throws
     * UninitializedPropertyAccessException. This one starts the default-SMS-app and
     * call-screening-role requests, and its results go to BlockedResultRefreshCallback.
     */
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var activityPermissionLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var notificationPermissionLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var overlayActivityResultLauncher: ActivityResultLauncher<Intent>
    /**
     * A new receiver instance is created on every resume, after the previous one has been
     * unregistered.
     */
    private var emailSetupReceiver: EmailSetupReceiver? = null

    /**
     * mainViewModel is shared with the host activity, while blockedViewModel belongs to this
     * fragment only.
     */
    val mainViewModel: MainViewModel by activityViewModels()
    val blockedViewModel: BlockedViewModel by viewModels()

    /**
     * Used on API 26 and above. ANSWER_PHONE_CALLS exists only from that level, so
     * legacyCallPermissions leaves it out for older devices.
     */
    private val callPermissions = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ANSWER_PHONE_CALLS,
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.WRITE_CONTACTS
    )

    private val legacyCallPermissions = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.WRITE_CONTACTS
    )

    /**
     * Requested when the SMS messenger feature is on; in that case refreshPermissionState also
     * requires the app to be the default SMS app.
     */
    private val smsPermissions = arrayOf(Manifest.permission.READ_SMS)

    /**
     * Requested when the SMS messenger feature is off, and both permissions must then be granted.
     */
    private val smsReceivePermissions = arrayOf(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS)

    /**
     * The tags match the "CALL" and "SMS" tags given to the yes/no dialogs in
     * showCallPermissionDialog and the ShowEmail event; any other tag does nothing.
     */
    override fun onPermissionTagClicked(tag: String) {
        if(tag == "CALL") {
            requestCallPermissions()
        } else if(tag == "SMS") {
            val smsPermission =
                if (featureController.hasSmsMessengerFeature()) smsPermissions else smsReceivePermissions

            // The permission request and the default-SMS-app request are both launched right away,
            // without waiting for the first result.
            activityPermissionLauncher.launch(smsPermission)

            // Ask to become the default SMS app when the system offers an intent for it.
            getContext()?.let { context ->
                PermissionsUtils.getDefaultSmsAppIntent(context)?.let { defaultSmsAppIntent ->
                    activityResultLauncher.launch(defaultSmsAppIntent)
                }
            }
        }
    }

    override fun onPermissionDenied() {
        AppLogger.d("User disallowed permission")
    }


    /** Method used to hide the keyboard after clearing the input field*/
    private fun hideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.headerBinding.inputField.windowToken, 0)
    }

    /**
     * Consumes the back press only while search is shown or the field has focus. Clearing the
     * query makes the searchQuery observer remove the search fragment; otherwise false is returned
     * and the press is left to others.
     */
    override fun onBackPressed(): Boolean {
        if(binding.BlockedFragmentSearchContainer.visibility == View.VISIBLE || binding.headerBinding.inputField.isFocused) {
            blockedViewModel.searchQuery.value = ""
            binding.headerBinding.inputField.clearFocus()
            hideKeyboard()
            return true
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BlockedNumberDetailBinding.inflate(
            inflater,
            container,
            false
        )
        val v = binding.root
        binding.headerBinding.lifecycleOwner = viewLifecycleOwner
        // The toolbar shares the view model's searchQuery LiveData. Its clear callback empties and
        // unfocuses the field, hides the keyboard and calls invalidateAll so every binding
        // expression is re-evaluated.
        binding.headerBinding.setAccount(SearchToolbarModel(
            blockedViewModel.searchQuery,
            {
                _binding?.headerBinding?.inputField?.setText("")
                _binding?.headerBinding?.inputField?.clearFocus()
                hideKeyboard()
                _binding?.invalidateAll()
            }))

        // The picker's initial range is pushed to the view model before the listener is attached,
        // so the first filter matches what the picker shows. A missing start or end is passed on
        // as null.
        val dateRange = binding.datePicker.dateRange

        // Set the initial date-based filter
        blockedViewModel.setFilterRange(
            dateRange.startDate?.timeInMillis,
            dateRange.endDate?.timeInMillis
        )

        binding.datePicker.setOnDateRangeListener(object :
            StmlDatePickerView.OnDateRangeListener {
            override fun onDateRangeChanged(dateRange: StmlDatePickerView.DateRange) {
                blockedViewModel.setFilterRange(
                    dateRange.startDate?.getTimeInMillis(),
                    dateRange.endDate?.getTimeInMillis()
                )
            }
        })

        binding.blockedNumber = blockedViewModel
        binding.model = mainViewModel
        // Needed so LiveData-backed binding expressions for both view models follow the view's
        // lifecycle.
        binding.lifecycleOwner =viewLifecycleOwner

        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the binding does not outlive the destroyed view hierarchy.
        _binding = null
    }

    override fun onPause() {
        try {
            // unregisterReceiver throws when the receiver was never registered or is null, and
            // that exception is swallowed here.
            context?.unregisterReceiver(emailSetupReceiver)
        } catch(e: Exception) {
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        mainViewModel.scope.launch { mainViewModel.updateEmailInfo(false) }

        // Writes the current filter range back to itself. For a MutableLiveData this dispatches
        // the same value again, so data derived from the range is recomputed on each resume.
        blockedViewModel.filterRange.run {
            value = value
        }

        // Unregister previously registered
        try {
            // Unregistering first keeps a single registered instance; otherwise the receiver from
            // an earlier resume would stay registered next to the new one.
            context?.unregisterReceiver(emailSetupReceiver)
        } catch(e: Exception) { }

        // Register emailSetupReceiver for email setup
        emailSetupReceiver = EmailSetupReceiver(this)

        context?.let {
            // The same receiver is registered for both the success and the error action, and one
            // unregisterReceiver call removes both. RECEIVER_NOT_EXPORTED keeps broadcasts from
            // other apps out.
            ContextCompat.registerReceiver(
                it, emailSetupReceiver, IntentFilter("email_account_setup_finished"), ContextCompat.RECEIVER_NOT_EXPORTED
            )
            ContextCompat.registerReceiver(
                it, emailSetupReceiver, IntentFilter("email_account_setup_finished_error"), ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }

        // POST_NOTIFICATIONS is a runtime permission only from API 33. It is asked for on every
        // resume while no account is loaded.
        if (!blockedViewModel.userRepository.isAccountLoaded() &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fcList = blockedViewModel.callStats
        fcList.observe(viewLifecycleOwner) { fc ->
            fc?.let {
                AppLogger.d("filtered stats received: $fc")
                binding.statView.setTotal(fc.total)
                // For a positive count, spam is first reset to 0 with the flag false, then set to
                // the real count with the flag true, so the flagged call always starts from zero.
                // For example, 5 spam gives setSpam(0,false) then setSpam(5,true), while 0 spam
                // gives just setSpam(0,false).
                if(fc.spam > 0) {
                    binding.statView.setSpam(0, false)
                    binding.statView.setSpam(fc.spam, true)
                } else {
                    binding.statView.setSpam(fc.spam, false)
                }
            }
        }

        // Each launcher hands its result to a callback object that holds this fragment, so the
        // permission and role flows can report back.
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            BlockedResultRefreshCallback(this)
        )

        activityPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(),
                BlockedPermissionsCallback(this)
            )
        notificationPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(),
                BlockedPermissionMapCallback(this)
            )
        overlayActivityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
                OverlayPermissionCallback(this)
            )

        // Computed once the launchers exist, so the view model starts with the current grant
        // state.
        refreshPermissionState()


        blockedViewModel.navigationEvents.observe(viewLifecycleOwner) { event ->
            if (event != null) {
                // Consume the event so it is handled only once.
                blockedViewModel.navigationEvents.value = null
                // Each event maps to one action: ShowPermissions and ShowSms open recents (ShowSms
                // with "SMS"), ShowHome shows the call dialog, ShowEmail shows the SMS dialog,
                // OpenAccount opens recent emails for that account, and CloseScreen pops back
                // through email_accounts inclusive.
                when (event) {
                    is BlockedViewModel.NavigationEvent.ShowPermissions -> {
                        findNavController().navigateSafely(
                            NavBlockedToRecentsDirections.actionNavBlockedToRecents()
                        )
                    }
                    is BlockedViewModel.NavigationEvent.ShowHome -> showCallPermissionDialog()
                    is BlockedViewModel.NavigationEvent.ShowEmail -> {
                        // showNow commits right away, so this tag check sees an open dialog at
                        // once and a repeated event does not stack a second one.
                        if (childFragmentManager.findFragmentByTag("StmlYesNoDialog") == null) {
                            StmlYesNoDialog().apply {
                                arguments = StmlYesNoDialogArgs(
                                    title = R.string.BlockedFragmentPermissionDialog_title,
                                    body = if (featureController.hasSmsMessengerFeature())
                                        R.string.BlockedFragmentSmsPermissionDialog_body else R.string.BlockedFragmentPermissionDialog_body_non_default_sms,
                                    yes = R.string.BlockedFragmentPermissionDialog_allow,
                                    no = R.string.PermissionDialog_cancel,
                                    tag = "SMS"
                                ).toBundle()
                            }.showNow(childFragmentManager, "StmlYesNoDialog")
                        }
                    }
                    is BlockedViewModel.NavigationEvent.ShowSms -> {
                        findNavController().navigateSafely(
                            NavBlockedToRecentsDirections.actionNavBlockedToRecents("SMS")
                        )
                    }

                    is BlockedViewModel.NavigationEvent.OpenAccount -> {
                        // Passes the account's uuid with "EMAIL" and -1L as the direction's
                        // arguments.
                        val direction = NavBlockedToRecentEmailsDirections.actionNavBlockedToRecentEmails(
                            event.accountUuid,
                            "EMAIL",
                            -1L,
                        )
                        findNavController().navigateSafely(direction)
                    }
                    is BlockedViewModel.NavigationEvent.CloseScreen -> findNavController().navigateAndPopInclusive(R.id.email_accounts, null)
                }
            }
        }


        blockedViewModel.searchQuery.observe(viewLifecycleOwner) {query ->
            query?.let {
                // Handle show/hide of the search fragment and start search given query.
                val hasQuery = query.isNotEmpty()
                // Re-reading by tag keeps the field in step with what the child manager actually
                // holds.
                searchFragment = childFragmentManager.findFragmentByTag("SearchFragment")

                if(hasQuery && childFragmentManager.findFragmentByTag("SearchFragment") == null) {

                    val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
                    searchFragment = MainSearchFragment()
                    transaction.add(R.id.BlockedFragment_search_container, searchFragment!!, "SearchFragment")
                    // commitNow adds the fragment synchronously, so it is in place before
                    // onMessage below. For example, typing "ab" adds it and forwards "ab", and a
                    // later "" removes it and sets the field to null.
                    transaction.commitNow()
                } else if(!hasQuery && childFragmentManager.findFragmentByTag("SearchFragment") != null) {
                    searchFragment?.let { fragment ->
                        childFragmentManager.beginTransaction()
                            .remove(fragment).commitNow()
                    }

                    searchFragment = null
                }

                // Only a MainSearchFragment held in the field receives the query; when the query is
                // empty the field is null and nothing is forwarded.
                val frag = (searchFragment as? MessageSink)
                frag?.onMessage(query)
            }
        }

        // Watch state:
        blockedViewModel.callLogs.observe(viewLifecycleOwner) { callLogs ->
            refreshPermissionState()
        }

        val arguments = arguments
        if (arguments != null) {
            val args = BlockedFragmentArgs.fromBundle(arguments)
            val notificationQuery = args.lookupSearchQuery
            val pendingContactId = args.lookupPendingContactId

            // Logs the query twice, once from the generated args and once read straight from the
            // bundle under "lookup_search_query".
            AppLogger.d("Lookup search query in BlockedFragment: $notificationQuery, ${arguments.getString("lookup_search_query")}")

            if(!notificationQuery.isNullOrEmpty()) { // Set query to the auto-complete to show full contact and or block initiator.
                // Setting the query makes the searchQuery observer open the search fragment with
                // this text.
                blockedViewModel.searchQuery.value = notificationQuery

                AppLogger.d("PCID. Setting pendingContactId to $pendingContactId from arguments")
                blockedViewModel.pendingContactId = pendingContactId
                blockedViewModel.pendingQuery = notificationQuery

                // The lookup arguments are handled only once.
                arguments.clear()
            }
        }

        // emailPermissionGiven also depends on accountFlow, so the state is recomputed whenever
        // sign-in changes; a null value is ignored.
        blockedViewModel.accountFlow.observe(viewLifecycleOwner) { signedIn ->
            if (signedIn != null) {
                refreshPermissionState()
            }
        }

        // The ad is rendered only when the user is signed in and ads are enabled. In every other
        // non-null case the ad template is hidden.
        blockedViewModel.accountFlow.observe(viewLifecycleOwner) { signedIn ->
            if (signedIn != null) {
                if (signedIn) {
                    if (blockedViewModel.featureController.adsEnabled()) {
                        NativeAdTemplateDefaults.renderAd(adsService, binding.root, ColorDrawable(Color.WHITE), binding.adTemplate, BlockedAdListener(this))
                    } else {
                        binding.adTemplate.visibility = View.GONE
                    }
                } else {
                    binding.adTemplate.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Refreshes cached state around call permissions and call log registration.
     */
    fun refreshPermissionState() {
        // The permission list is chosen by API level, in the same way as in
        // requestCallPermissions.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            callPermissions
        } else {
            legacyCallPermissions
        }

        // Call permissions count as given only if overlays are allowed, every listed permission is
        // granted and, on API 29+, the call screening role is held. For example, with the overlay
        // allowed but READ_CALL_LOG denied, the result is false. A null context counts each
        // permission as denied.
        var hasCallPermissions = Settings.canDrawOverlays(context)
        for (permission in permissions) {
            val status = context?.checkSelfPermission(permission) ?: PackageManager.PERMISSION_DENIED
            if (status != PackageManager.PERMISSION_GRANTED) {
                hasCallPermissions = false
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = context?.getSystemService(Context.ROLE_SERVICE) as RoleManager
            if (!roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {
                hasCallPermissions = false
            }
        }

        // Without the messenger feature, READ_SMS and RECEIVE_SMS must both be granted. With it,
        // READ_SMS must be granted and the app must also be the default SMS app.
        val hasSmsPermissions =
            if (!featureController.hasSmsMessengerFeature()) {
                smsReceivePermissions.all {
                    val status = context?.checkSelfPermission(it) ?: PackageManager.PERMISSION_DENIED
                    status == PackageManager.PERMISSION_GRANTED
                }
            } else {
                val status = context?.checkSelfPermission(Manifest.permission.READ_SMS)
                    ?: PackageManager.PERMISSION_DENIED

                status == PackageManager.PERMISSION_GRANTED && PermissionsUtils.isDefaultSmsApp(requireContext())
            }

        // The registered flag lives in the view model, so the observer is registered once and not
        // again each time the view is recreated. If register throws SecurityException, the flag
        // stays false and the next refresh tries again. After a successful registration,
        // refreshCallLog loads the first data.
        if (!blockedViewModel.callLogObserverRegistered && hasCallPermissions) {
            try {
                blockedViewModel.callLogObserver.register()
                blockedViewModel.callLogObserverRegistered = true
                AppLogger.d("Call log observer registered")
                blockedViewModel.refreshCallLog()
            } catch (e: SecurityException) {
                AppLogger.w("Call log permission not given.")
            }
        }

        // emailPermissionGiven is true only when callLogs is non-empty and accountFlow is false; a
        // null accountFlow counts as true. For example, 3 logs with accountFlow false give true,
        // while 3 logs with accountFlow null give false.
        blockedViewModel.permissionsState.value =
            PermissionsAndEmailState(
                callPermissionsGiven = hasCallPermissions,
                smsPermissionsGiven = hasSmsPermissions,
                emailPermissionGiven = !blockedViewModel.callLogs.value.isNullOrEmpty() && !(blockedViewModel.accountFlow.value ?: true)
            )
    }

    /**
     * Works in two stages. Without the overlay permission, only the overlay settings screen is
     * opened and its result goes to OverlayPermissionCallback; the runtime permissions and the
     * call screening role are requested on a later call, once overlays are allowed.
     */
    fun requestCallPermissions() {
        if (!Settings.canDrawOverlays(context)) {
            if (!Settings.canDrawOverlays(context)) {
                // The "package:" URI opens the overlay setting for this app's own package.
                val uri = Uri.parse("package:" + context?.packageName)
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri)
                overlayActivityResultLauncher.launch(intent)
            }
        } else {
            val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                callPermissions
            } else {
                legacyCallPermissions
            }

            // The runtime permission request and the role request below are launched back to back;
            // on API 29+ the role intent is launched only if the role is not already held.
            activityPermissionLauncher.launch(permissions)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppLogger.i("Request role only ... ")
                val context = context
                if (context != null) {
                    val roleManager = context.getSystemService(Context.ROLE_SERVICE) as RoleManager
                    if (!roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {
                        val intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING)
                        activityResultLauncher.launch(intent)
                    }
                }
            }
        }
    }

    /**
     * The "CALL" tag sends the dialog's answer to the call branch of onPermissionTagClicked. The
     * same "StmlYesNoDialog" tag check as for the SMS dialog keeps only one dialog on screen.
     */
    fun showCallPermissionDialog() {
        if (childFragmentManager.findFragmentByTag("StmlYesNoDialog") == null) {
            StmlYesNoDialog().apply {
                arguments = StmlYesNoDialogArgs(
                    title = R.string.BlockedFragmentPermissionDialog_title,
                    body = R.string.BlockedFragmentPermissionDialog_body,
                    yes = R.string.BlockedFragmentPermissionDialog_allow,
                    no = R.string.PermissionDialog_cancel,
                    tag = "CALL",
                ).toBundle()
            }
                .showNow(childFragmentManager, "StmlYesNoDialog")
        }
    }

    /**
     * A MessageSink that ignores every query it receives.
     */
    class NoOpSearchListener : MessageSink {
        override fun onMessage(query: String) {
            // NO OP
        }
    }

}
