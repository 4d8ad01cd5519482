/*
 * Bottom sheet where the user picks a block type and caller origin for a phone number or email,
 * then hands the choice to BlockContactViewModel. The view model drives it through pendingAction:
 * the observer in onViewCreated runs each action (dismiss, block a number, block an email, or open
 * BlockContactMoreBottomSheet) and then clears it. The radio buttons are the shared state, given
 * defaults in onViewCreated and read by resolveType and resolveOrigin only when a block is
 * requested.
 */
package com.privatia.shield.blocked.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import bottomsheet.BlockContactMoreBottomSheet
import app.blocked.nav.HiltBlockedBaseFragment
import app.databinding.BlockOptionsBinding
import com.privatia.shield.core.domain.model.EmailPayload
import com.privatia.shield.core.domain.model.SmsPayload
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type

class BlockContactBottomSheet : HiltBlockedBaseFragment() {
    companion object BlockContactSheetFactory {

        /**
         * Stores the inputs in the arguments Bundle so they survive fragment recreation and reach
         * the view model's SavedStateHandle under the same keys; fromSmsPayload goes under
         * key_call_payload and smsPayload may be null.
         */
        fun newInstance(
            callLogId: String,
            phoneNumber: String,
            featureType: String,
            fromSmsPayload: Boolean,
            smsPayload: SmsPayload?
        ): BlockContactBottomSheet {
            return BlockContactBottomSheet().apply {
                arguments = Bundle().apply {
                    putString("key_call_log_argument", callLogId)
                    putString("key_phone_number_argument", phoneNumber)
                    putString("key_feature_type", featureType)
                    putBoolean("key_call_payload", fromSmsPayload)
                    putParcelable("key_sms_payload", smsPayload)
                }
            }
        }
    }
    /**
     * Non-null only between onCreateView and onDestroyView; reads use safe calls, so a late read
     * yields null instead of crashing.
     */
    private var binding: BlockOptionsBinding? = null

    // MARK: ViewModel initialization
    val viewModel: BlockContactViewModel by viewModels()

    /**
     * Called with the contact id when a ShowMoreAction is handled, just before this sheet
     * dismisses itself.
     */
    var onBlockedListener: ((Long) -> Unit)? = null

    /**
     * Takes the sheet itself and reads its binding; with no radio checked, or the view already
     * gone, the result is UNKNOWN, the same as for the custom option.
     */
    private fun resolveOrigin(binding: BlockContactBottomSheet): Origin {
        return when {
            binding.binding?.optionPersonalRadio?.isChecked == true -> Origin.PERSON
            binding.binding?.optionAllRadio?.isChecked == true -> Origin.COMPANY
            binding.binding?.optionCustomRadio?.isChecked == true -> Origin.UNKNOWN
            else -> Origin.UNKNOWN
        }
    }

    /**
     * Falls back to OTHER the same way; with the defaults from onViewCreated the public radio is
     * checked, so an untouched sheet yields SALES.
     */
    private fun resolveType(binding: BlockContactBottomSheet): Type {
        return when {
            binding.binding?.optionOnlyMeRadio?.isChecked == true -> Type.SCAM
            binding.binding?.optionPrivateRadio?.isChecked == true -> Type.SURVEY
            binding.binding?.optionPublicRadio?.isChecked == true -> Type.SALES
            binding.binding?.optionOtherRadio?.isChecked == true -> Type.OTHER
            else -> Type.OTHER
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BlockOptionsBinding.inflate(inflater, container, false)
        binding?.apply {
            setHint(arguments?.getString("key_phone_number_argument"))
            setDisplayText(arguments?.getString("key_email_argument"))
            // Binding to viewLifecycleOwner lets LiveData used by the layout refresh only while
            // this view exists.
            setSelectedOption(this@BlockContactBottomSheet.viewModel)
            lifecycleOwner = this@BlockContactBottomSheet.viewLifecycleOwner
            executePendingBindings()
        }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle, so the observer stops when the view is destroyed and a fresh
        // one is added if the view is recreated.
        viewModel.pendingAction.observe(this.viewLifecycleOwner) { pendingAction ->
            if (pendingAction != null) {
                when (pendingAction) {
                    BlockContactViewModel.BlockContactAction.DismissAction -> {
                        dismiss()
                    }
                    is BlockContactViewModel.BlockContactAction.ShowMoreAction -> {
                        // MARK: showNow()
                        val contactId = pendingAction.contactId

                        // A phone number wins over an email; if neither argument is present no
                        // follow-up sheet opens, but the listener still fires and this sheet still
                        // dismisses.
                        if (this@BlockContactBottomSheet.arguments?.getString("key_phone_number_argument") != null) {
                            val phoneNumber = this.arguments?.getString("key_phone_number_argument")!!
                            val fromSmsPayload = this.arguments?.getBoolean("key_call_payload") ?: false
                            val smsPayload = this.arguments?.getParcelable<SmsPayload>("key_sms_payload") ?: null
                            val sheet = BlockContactMoreBottomSheet().apply {
                                arguments = Bundle().apply {
                                    putLong("key_call_filter_contact_id", contactId)
                                    putString("key_block_contact_more_number", phoneNumber)
                                    putBoolean("key_call_payload", fromSmsPayload)
                                    putParcelable("key_sms_payload", smsPayload)
                                }
                            }
                            // showNow commits synchronously on the parent manager, so the
                            // follow-up sheet is attached before dismiss() below removes this one.
                            sheet.showNow(
                                this@BlockContactBottomSheet.parentFragmentManager,
                                "BlockContactMoreBottomSheet"
                            )
                        } else if (this@BlockContactBottomSheet.arguments?.getString("key_email_argument") != null) {
                            val email = this.arguments?.getString("key_email_argument")!!
                            val emailPayload = this.arguments?.getParcelable<EmailPayload>("key_email_payload") ?: null
                            val sheet = BlockContactMoreBottomSheet().apply {
                                arguments = Bundle().apply {
                                    putLong("key_call_filter_contact_id", contactId)
                                    putString("key_block_contact_more_email", email)
                                    putParcelable("key_email_payload", emailPayload)
                                }
                            }
                            sheet.showNow(
                                this@BlockContactBottomSheet.parentFragmentManager,
                                "BlockContactMoreBottomSheet"
                            )
                        }
                        onBlockedListener?.invoke(contactId)
                        dismiss()
                    }
                    is BlockContactViewModel.BlockContactAction.PhoneAction -> {
                        // Type and origin come from the radios as they stand when the action
                        // arrives, not when the sheet opened.
                        viewModel.blockPhoneNumber(
                            type = resolveType(this@BlockContactBottomSheet),
                            origin = resolveOrigin(this@BlockContactBottomSheet),
                            phoneNumber = pendingAction.phoneNumber
                        )
                    }
                    is BlockContactViewModel.BlockContactAction.EmailAction -> {
                        viewModel.blockEmailFilter(
                            type = resolveType(this@BlockContactBottomSheet),
                            origin = resolveOrigin(this@BlockContactBottomSheet),
                            email = pendingAction.email,
                            firstName = this.arguments?.getString("key_first_name"),
                            lastName = this.arguments?.getString("key_last_name")
                        )
                    }
                }
                // Clearing stops LiveData from redelivering the same action to a new observer
                // after view recreation; the null callback this triggers is skipped by the check
                // above.
                viewModel.pendingAction.value = null
            }
        }
        // Defaults: an untouched sheet blocks with type SALES and origin COMPANY.
        binding?.optionPublicRadio?.isChecked = true
        binding?.optionAllRadio?.isChecked = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the destroyed view hierarchy be released while the fragment itself may live on.
        binding = null
    }
}
