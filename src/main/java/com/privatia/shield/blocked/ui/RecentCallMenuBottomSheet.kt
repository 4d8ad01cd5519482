/*
 * Shows a bottom-sheet menu for one recent call or lookup result and routes the user's choice to
 * the next screen. One of the two factory methods fills the arguments Bundle under shared keys,
 * and the small accessor methods read them back. The layout is bound to RecentCallMenuViewModel.
 * One-shot events from its uiEvents LiveData are handled in onViewCreated, where each handled
 * branch opens another sheet or navigates, then dismisses this one. A number argument must be
 * present, and block or whitelist events also need a call log id, or the code throws
 * IllegalStateException.
 */
package com.privatia.shield.blocked.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.databinding.BlockedUiBinding
import com.privatia.shield.R
import com.privatia.shield.blocked.ui.RecentCallMenuViewModel.RecentCallMenuEvent
import com.privatia.shield.contacts.ui.EditProfileBottomSheet
import com.privatia.shield.core.domain.model.SmsPayload
import app.blocked.ui.BlockedFragmentArgs
import app.mail.helpers.navigateSafely
import navutils.navigateToDestination
import app.blocked.nav.ActionToPremiumLookup
import app.blocked.nav.DispatchingClickListener
import app.blocked.nav.HiltBottomSheetBase
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

class RecentCallMenuBottomSheet : HiltBottomSheetBase() {

    /**
     * Scoped to this fragment by viewModels(), so the instance survives configuration changes and
     * is cleared when the sheet is finally destroyed.
     */
    val viewModel: RecentCallMenuViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment machinery attaches the returned root
        // itself.
        val binding = BlockedUiBinding.inflate(inflater, container, false)

        // Fails early if the number argument is missing
        getCallLogNumber()
        binding.setState(viewModel)
        // Without a lifecycle owner, LiveData-backed expressions in the layout would not refresh.
        binding.lifecycleOwner = viewLifecycleOwner

        binding.statusView.setOnClickListener(DispatchingClickListener(this, 0))

        // Closing from the footer emits no view-model event.
        binding.footerView.setOnClickListener { dismiss() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reruns when the view is recreated, and the LiveData then redelivers its last value.
        viewModel.uiEvents.observe(viewLifecycleOwner) {
            if (it != null) {
                // Clearing the value consumes the event, so a redelivery after view recreation
                // cannot repeat the action. The observer runs again with null, which the check
                // above ignores.
                viewModel.uiEvents.value = null
                when(it) {
                    RecentCallMenuEvent.BlockedEvent -> {
                        dismiss()
                    }
                    RecentCallMenuEvent.UnblockedEvent -> {
                        // newCallLogInstance stores the caller's id and newLookupInstance stores
                        // "0", so this throws only when no id was stored at all.
                        val id = arguments?.getString(KEY_CALL_LOG_ID_ARGUMENT, null)
                            ?: throw IllegalStateException("Invalid state. Call log id shouldn't be null")
                        // showNow on the parent manager commits the new sheet synchronously before
                        // this sheet is dismissed. That keeps the new sheet from belonging to this
                        // sheet's own child manager.
                        BlockContactBottomSheet.BlockContactSheetFactory.newInstance(
                            id,
                            getCallLogNumber(),
                            "block_feature",
                            isCallPayload(),
                            getSmsPayload()
                        ).showNow(parentFragmentManager, "BlockContactBottomSheet")
                        dismiss()
                    }
                    RecentCallMenuEvent.DismissEvent -> {
                        val id = arguments?.getString(KEY_CALL_LOG_ID_ARGUMENT, null)
                            ?: throw IllegalStateException("Invalid state. Call log id shouldn't be null")
                        // Same flow as the branch above, but passes "whitelist_feature" instead of
                        // "block_feature".
                        BlockContactBottomSheet.BlockContactSheetFactory.newInstance(
                            id,
                            getCallLogNumber(),
                            "whitelist_feature",
                            isCallPayload(),
                            getSmsPayload()
                        ).showNow(parentFragmentManager, "BlockContactBottomSheet")
                        dismiss()
                    }
                    is RecentCallMenuEvent.OpenAddContactEvent -> {
                        // Contact details come from the event itself, not from this sheet's
                        // arguments.
                        EditProfileBottomSheet.Factory.newInstance(
                            it.phoneNumber,
                            it.displayName,
                            it.type,
                            it.origin,
                            it.isGroup,
                            it.firstName,
                            it.lastName
                        ).showNow(parentFragmentManager, "EditProfileBottomSheet")
                        dismiss()
                    }
                    is RecentCallMenuEvent.OpenContactEvent -> {
                        try {
                            // NavController.navigate throws when the action cannot be resolved
                            // from the current destination, which leads to the fallback below.
                            findNavController().navigate(ActionToPremiumLookup(it.contactId, it.phoneNumber))
                        } catch (e: Exception) {
                            // Fall back to the blocked screen with a pending lookup, then open the contact
                            val navController = findNavController()
                            val arg = BlockedFragmentArgs(lookupSearchQuery = it.phoneNumber)
                            // The fallback first goes to the blocked destination, with the number
                            // as its lookupSearchQuery, and then retries the same lookup action
                            // from there.
                            navController.navigateToDestination(R.id.navigation_blocked, arg.toBundle())
                            findNavController().navigateSafely(ActionToPremiumLookup(it.contactId, it.phoneNumber))
                        }
                        // Runs after either the direct or the fallback navigation.
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * Both factories accept a null callLogNumber and store it as null. Such a sheet throws here,
     * first from onCreateView.
     */
    fun getCallLogNumber(): String {
        return arguments?.getString(KEY_CALL_LOG_NUMBER_ARGUMENT, null)
            ?: throw IllegalStateException("Invalid state. Call log id shouldn't be null")
    }

    fun isCallPayload(): Boolean {
        // Returns false when the arguments or the key are missing. Call-log instances store true
        // and lookup instances store false.
        return arguments?.getBoolean(KEY_CALL_PAYLOAD, false) == true
    }

    fun getSmsPayload(): SmsPayload? {
        // Null for call-log instances, which always store a null SMS payload.
        return arguments?.getParcelable(KEY_SMS_PAYLOAD)
    }

    /**
     * These keys link the factories to the accessors above; a renamed key must change in both
     * places.
     */
    companion object Factory {

        const val DEFAULT_MODE = 0
        const val KEY_PHONE_CONTACT_ID = "key_phone_contact_id"
        const val KEY_MATCHER_ID = "key_matcher_id"
        const val KEY_CALL_LOG_ID_ARGUMENT = "key_call_log_id_argument"
        const val KEY_CALL_LOG_NUMBER_ARGUMENT = "key_call_log_number_argument"
        const val KEY_CALL_LOG_DATE = "key_call_log_date"
        const val KEY_TYPE = "key_type"
        const val KEY_SEVERITY = "key_severity"
        const val KEY_ORIGIN = "key_origin"
        const val KEY_DISPLAY_NAME = "key_display_name"
        const val KEY_IS_GROUP = "key_is_group"
        const val KEY_IS_PREMIUM_LOOKUP = "key_is_premium_lookup"
        const val KEY_FIRST_NAME = "key_first_name"
        const val KEY_LAST_NAME = "key_last_name"
        const val KEY_CALL_PAYLOAD = "key_call_payload"
        const val KEY_SMS_PAYLOAD = "key_sms_payload"
        const val KEY_EMAIL_PAYLOAD = "key_email_payload"
        const val KEY_IS_TOP_SPAMMER = "key_is_top_spammer"

        /**
         * Creates a new instance of [RecentCallMenuBottomSheet]
         */
        fun newCallLogInstance(
            phoneContactId: Long,
            callLogId: String,
            callLogNumber: String?,
            callLogDate: Long?,
            type: Type?,
            severity: Severity?,
            origin: Origin?,
            displayName: String?,
            isPremiumLookup: Boolean,
            firstName: String?,
            lastName: String?,
            isTopSpammer: Boolean,
        ): RecentCallMenuBottomSheet =
            RecentCallMenuBottomSheet().apply {
                // Stored as fragment arguments, so the values survive fragment recreation, unlike
                // constructor parameters.
                arguments = Bundle().apply {
                    putLong(KEY_PHONE_CONTACT_ID, phoneContactId)
                    putString(KEY_CALL_LOG_ID_ARGUMENT, callLogId)
                    putString(KEY_CALL_LOG_NUMBER_ARGUMENT, callLogNumber)
                    // A null date becomes the creation time, taken from System.currentTimeMillis()
                    // when the sheet is built.
                    putLong(KEY_CALL_LOG_DATE, callLogDate ?: System.currentTimeMillis())
                    putSerializable(KEY_TYPE, type)
                    putSerializable(KEY_SEVERITY, severity)
                    putSerializable(KEY_ORIGIN, origin)
                    // A String value is accepted by putSerializable because String is
                    // Serializable.
                    putSerializable(KEY_DISPLAY_NAME, displayName)
                    putBoolean(KEY_IS_PREMIUM_LOOKUP, isPremiumLookup)
                    putString(KEY_FIRST_NAME, firstName)
                    putString(KEY_LAST_NAME, lastName)
                    // Marks this as a call entry: isCallPayload reads true and getSmsPayload reads
                    // null.
                    putBoolean(KEY_CALL_PAYLOAD, true)
                    putParcelable(KEY_SMS_PAYLOAD, null)
                    putParcelable(KEY_EMAIL_PAYLOAD, null)
                    putBoolean(KEY_IS_TOP_SPAMMER, isTopSpammer)
                }
            }

        /**
         * Creates a new instance of [RecentCallMenuBottomSheet]
         */
        fun newLookupInstance(
            phoneContactId: Long?,
            matcherId: String?,
            callLogNumber: String?,
            callLogDate: Long?,
            type: Type?,
            severity: Severity?,
            origin: Origin?,
            displayName: String?,
            isGroup: Boolean,
            isPremiumLookup: Boolean,
            firstName: String?,
            lastName: String?,
            smsPayload: SmsPayload?,
            isTopSpammer: Boolean,
        ): RecentCallMenuBottomSheet =
            RecentCallMenuBottomSheet().apply {
                arguments = Bundle().apply {
                    // A Bundle long cannot hold null, so a missing contact id is stored as
                    // Long.MIN_VALUE, and readers must treat that value as absent.
                    putLong(KEY_PHONE_CONTACT_ID, phoneContactId ?: Long.MIN_VALUE)
                    putString(KEY_MATCHER_ID, matcherId)
                    // Fixed id, so the block and whitelist branches pass their null check and hand
                    // "0" to BlockContactBottomSheet.
                    putString(KEY_CALL_LOG_ID_ARGUMENT, "0")
                    putString(KEY_CALL_LOG_NUMBER_ARGUMENT, callLogNumber)
                    putLong(KEY_CALL_LOG_DATE, callLogDate ?: System.currentTimeMillis())
                    putSerializable(KEY_TYPE, type)
                    putSerializable(KEY_SEVERITY, severity)
                    putSerializable(KEY_ORIGIN, origin)
                    putSerializable(KEY_DISPLAY_NAME, displayName)
                    // Only lookup instances set this. Call-log instances leave it absent, so a
                    // getBoolean read with a false default gives false.
                    putBoolean(KEY_IS_GROUP, isGroup)
                    putBoolean(KEY_IS_PREMIUM_LOOKUP, isPremiumLookup)
                    putString(KEY_FIRST_NAME, firstName)
                    putString(KEY_LAST_NAME, lastName)
                    putBoolean(KEY_CALL_PAYLOAD, false)
                    // May be null, in which case getSmsPayload returns null just as for call
                    // entries.
                    putParcelable(KEY_SMS_PAYLOAD, smsPayload)
                    putParcelable(KEY_EMAIL_PAYLOAD, null)
                    putBoolean(KEY_IS_TOP_SPAMMER, isTopSpammer)
                }
            }
    }
}
