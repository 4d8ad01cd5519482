/*
 * Shows one contact's phone numbers and email addresses in a list, adds a toolbar whose action
 * button opens an edit or report sheet, and shows a native ad when the view model allows it. The
 * view model is the shared hub. Toolbar clicks write a UiEvent into its events LiveData, and the
 * events observer in onViewCreated clears that value and turns each event type into a bottom
 * sheet, a dialog or a navigation call. The edit sheet sends its result back through a fragment
 * result listener, which writes the returned id into contactIdLiveData. The binding exists only
 * between onCreateView and onDestroyView, so the observers read it with null-safe calls.
 */
package com.privatia.shield.contacts.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import ads.NativeAdTemplate
import app.blocked.ui.BlockedFragmentArgs
import com.privatia.shield.R
import com.privatia.shield.blocked.ui.BlockContactBottomSheet
import com.privatia.shield.blocked.ui.report.ReportType
import com.privatia.shield.contacts.ui.ContactDetailViewModel.UiEvent
import com.privatia.shield.core.MainActivity
import app.contacts.edit.ContactIdentifier
import app.contacts.edit.HiltContactDetailFragment
import app.contacts.edit.ContactPhoneAdapter
import app.contacts.edit.ReportFormMenuBottomsheetArgs
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.ContactsFragmentBinding
import app.dialog.TextDialogFragment
import helpers.navigateInPage
import helpers.navigateInPageToBlocked
import javax.inject.Inject
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type
import app.toolbar.ToolbarModel

@AndroidEntryPoint
class ContactDetailFragment : HiltContactDetailFragment(){

    /**
     * Set in onCreateView and cleared in onDestroyView so the view tree is not held once the view
     * is gone; observers must use ?. because of this.
     */
    var binding: ContactsFragmentBinding? = null


    companion object{
        val DEFAULT_INDEX = 0
    }

    @Inject
    lateinit var adsService: NativeAdTemplate

    val viewModel: ContactDetailViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // This local binding shadows the property on purpose; the property is assigned only after
        // the toolbar model and view model are bound.
        val binding = ContactsFragmentBinding.inflate(inflater, container, false).apply {
            setViewModel(this@ContactDetailFragment.viewModel)
            lifecycleOwner = viewLifecycleOwner
            // The back icon is shown only when the host is MainActivity, because onIconClick casts
            // to MainActivity and does nothing for any other host.
            includedBinding.setViewModel(ToolbarModel(
                title = context?.getString(R.string.app_name) ?: "",
                showIcon = activity is MainActivity,
                actionIcon = context?.let { context -> ContextCompat.getDrawable(context, R.drawable.ic_edit_icon) },
                onIconClick = {
                    (activity as? MainActivity)?.onSupportNavigateUp()
                },
                onActionClick = {
                    val viewModel = this@ContactDetailFragment.viewModel
                    val contactDetail = viewModel.contactLiveData.value
                    if ( viewModel.isUnsavedContact() || viewModel.isFilterRecordPending()){
                        // For an unsaved contact or a pending filter record, the first email key
                        // and the first phone key are sent so the sheet opens prefilled; either
                        // one is null when its map is empty.
                        contactDetail?.let {
                            val email = it.emails.keys.firstOrNull()
                            val phone = it.phoneNumbers.keys.firstOrNull()
                            val severity = if(viewModel.isFilterRecordPending()) viewModel.filterRecord?.severity
                                else{
                                    viewModel.emailInfo?.severity
                                }
                            viewModel.events.value = UiEvent.SendReportEvent(it.contactId,it.displayName, it.firstName, it.lastName, email, phone, it.type, it.origin)
                        }
                    }else{
                        // A saved contact sends only its id; checkNotNull throws
                        // IllegalStateException if contactIdLiveData has no value yet when the
                        // action is tapped.
                        viewModel.events.value = UiEvent.ContactIdEvent(checkNotNull(viewModel.contactIdLiveData.value))
                    }
                }
            ))
        }
        this@ContactDetailFragment.binding = binding
        binding.contactsList.apply {
            layoutManager = LinearLayoutManager(context)
            // A new adapter is set here, and the contactLiveData observer submits data only after
            // checking for this type.
            adapter = ContactPhoneAdapter()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is registered on childFragmentManager because EditProfileBottomSheet is
        // shown there. getLong returns 0 when the key is absent, so such a result sets the contact
        // id to 0.
        childFragmentManager.setFragmentResultListener("edit_profile_result_key", viewLifecycleOwner) { _, bundle ->
            bundle.getLong("edit_inserted_contact_result_key").let{
                viewModel.contactIdLiveData.value = it
            }
        }
        // The list is rebuilt on every contact change with phones before emails. For example, two
        // phone keys and one email key give [PhoneTarget, PhoneTarget, EmailTarget], each group in
        // map key order.
        viewModel.contactLiveData.observe(viewLifecycleOwner){
            it?.let { contact->
                binding?.contactsList?.adapter.let {
                    if(it is ContactPhoneAdapter){
                        val phones = contact.phoneNumbers.keys.toList()
                        val emails = contact.emails.keys.toList()
                        val phoneIdentifiers = phones.map {
                            ContactIdentifier.PhoneTarget(it)
                        }
                        val emailsIdentifiers = emails.map {
                            ContactIdentifier.EmailTarget(it)
                        }
                        val combinedList = listOf(phoneIdentifiers,emailsIdentifiers).flatten()
                        it.submitList(combinedList)
                    }
                }
            }
        }

        viewModel.events.observe(viewLifecycleOwner){ uiEvent ->
            uiEvent?.let{
                // The event is cleared before it is handled, so a re-observed LiveData after view
                // recreation does not show the same sheet again; the resulting null emission is
                // skipped by the ?.let above.
                viewModel.events.value = null
                when(uiEvent){
                    is UiEvent.ContactIdEvent -> {
                        EditProfileBottomSheet().apply {
                            // With only an id known, every other field is null, and origin and
                            // type fall back to COMPANY and SALES.
                            arguments =  EditProfileBottomSheetArgs(uiEvent.contactId, null, null, null, null, null, Origin.COMPANY, Type.SALES, false).toBundle()
                        }.showNow(childFragmentManager, "ContactEP")
                    }
                    is UiEvent.SendReportEvent -> {
                        // Origin and type take the same COMPANY and SALES defaults when the event
                        // carries null.
                        EditProfileBottomSheet().apply {
                            arguments =  EditProfileBottomSheetArgs(
                                uiEvent.contactId,
                                uiEvent.phone,
                                uiEvent.emailAddress,
                                uiEvent.name,
                                uiEvent.firstName,
                                uiEvent.lastName,
                                uiEvent.origin ?: Origin.COMPANY,
                                uiEvent.type ?: Type.SALES,
                                false
                            ).toBundle()
                        }.showNow(childFragmentManager, "ContactEP")
                    }
                    is UiEvent.MarketerReportEvent -> {
                        val marketerInfo = uiEvent.marketerInfo
                        // The report path has four cases. With both emails and numbers, a menu
                        // sheet lets the user pick. With emails only, the email report opens with
                        // a built payload. With numbers only, the phone report opens with no
                        // payload. With neither, an error dialog is shown.
                        if (!marketerInfo.emails.isNullOrEmpty() && !marketerInfo.numbers.isNullOrEmpty  ()){
                            ReportFormMenuBottomsheet().apply {
                                val emailPayload = viewModel.buildEmailPayload()
                                arguments = ReportFormMenuBottomsheetArgs(
                                    marketerInfo = marketerInfo,
                                    emailPayload = emailPayload
                                ).toBundle()
                            }.showNow(childFragmentManager, "ReportEP")
                        }else if(!marketerInfo.emails.isNullOrEmpty()){
                            findNavController().navigate(ContactDetailFragmentDirections.contactDetailToReport(marketerInfo= marketerInfo, reportType = ReportType.EMAIL,emailPayload = viewModel.buildEmailPayload()))
                        }else if(!marketerInfo.numbers.isNullOrEmpty()){
                            findNavController().navigate(ContactDetailFragmentDirections.contactDetailToReport(marketerInfo= marketerInfo, reportType = ReportType.PHONE,emailPayload = null))
                        }else{
                            TextDialogFragment.newInstance(
                                getString(R.string.report),
                                getString(R.string.report_error_body),
                                getString(R.string.ok)
                            ).showNow(childFragmentManager, "ReportEP")
                        }
                    }
                    is UiEvent.SendPhoneNumbersEvent -> {
                        // Blank entries are dropped first, so ["", "555"] looks up "555", and ["",
                        // ""] shows the lookup error dialog.
                        uiEvent.phoneNumbers.filter{ number -> number.isNotEmpty()}.let{
                            if(it.isEmpty()){
                                TextDialogFragment.newInstance(
                                    title = null,
                                    body = getString(R.string.lookup_error_body),
                                    action = getString(R.string.ok)
                                ).showNow(childFragmentManager, "Lookup")
                            }else{
                                // The first entry of the filtered list is passed on, so it is
                                // the first non-empty number checked above.
                                val phoneNumber = it.first()
                                // NavController.navigate throws IllegalArgumentException when the
                                // action is not reachable from the current destination; the catch
                                // then goes through the blocked screen instead.
                                try {
                                    findNavController().navigate(ContactDetailFragmentDirections.actionToPremiumLookup(uiEvent.contactId, phoneNumber))
                                }catch (e: Exception){
                                    // Open the blocked screen with the search query, then go on to the lookup from there
                                    findNavController().navigateInPageToBlocked(R.id.navigation_blocked, BlockedFragmentArgs(lookupSearchQuery = phoneNumber).toBundle())
                                    findNavController().navigateInPage(ContactDetailFragmentDirections.actionToPremiumLookup(uiEvent.contactId, phoneNumber))
                                }

                            }
                        }
                    }
                    is UiEvent.SendEmailEvent -> {
                        // Unlike the other sheets, this one is shown on parentFragmentManager. It
                        // reads its arguments from these string keys, which must match the keys
                        // the sheet expects.
                        BlockContactBottomSheet().apply {
                            arguments = Bundle().apply {
                                putString("key_email_argument", uiEvent.email)
                                putString("key_feature_type", uiEvent.featureType)
                                putParcelable("key_email_payload", uiEvent.emailPayload)
                                putString("key_first_name", uiEvent.firstName)
                                putString("key_last_name", uiEvent.lastName)
                            }
                            // ContactIdSetter receives this fragment and is called back when the
                            // block completes.
                            onBlockedListener = ContactIdSetter(this@ContactDetailFragment)
                        }.showNow(parentFragmentManager, "BlockContactBottomSheet")
                    }
                }
            }
        }

        // The uiState value is a Boolean. The ad renders only when it is true and
        // featureController.adsEnabled() also returns true; otherwise the ad view is set to GONE,
        // so it takes up no layout space.
        viewModel.uiState.observe(viewLifecycleOwner){ uiState ->
            uiState?.let {
                binding?.let { binding ->
                    val adView = binding.adView
                    if (uiState && viewModel.featureController.adsEnabled()) {
                        // ViewVisibleAction receives the binding, so the action passed to renderAd
                        // can act on this fragment's views.
                        adsService.renderAd(binding.root, ColorDrawable(Color.WHITE),adView, ViewVisibleAction(binding), null, null)
                    } else {
                        adView.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared after super.onDestroyView, so observers that are still pending
        // see null and skip their work.
        binding = null
    }
}
