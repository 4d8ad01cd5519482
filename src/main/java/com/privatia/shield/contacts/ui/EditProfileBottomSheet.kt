/*
 * Shows a bottom-sheet form for editing a contact's phone numbers, emails, note, origin and type,
 * and passes the collected input to EditProfileBottomSheetViewModel. When contactDetailSource
 * emits, the sheet rebuilds one editable row per stored number and email, plus one blank row for
 * each list, and checks the matching radio button and chip. When a Submit event arrives, it reads
 * those rows back into maps of text to CompositeKey lists and calls save. A Saved event posts the
 * new contact id as a fragment result and closes the sheet. Both observers reach the views only
 * through the nullable binding field, which exists only between onCreateView and onDestroyView.
 */
package com.privatia.shield.contacts.ui

import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.privatia.shield.R
import com.privatia.shield.contacts.ui.EditProfileBottomSheetViewModel.EditProfileEvent
import app.contacts.edit.ContactFocusListener
import app.contacts.edit.HiltEditProfileSheet
import app.databinding.ContactFormBinding
import app.databinding.ItemDeletableEditBinding
import contact.model.CompositeKey
import logging.AppLogger
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type

class EditProfileBottomSheet : HiltEditProfileSheet() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use is null-safe and does nothing
     * once the view is gone.
     */
    private var binding: ContactFormBinding? = null

    private val viewModel by viewModels<EditProfileBottomSheetViewModel>()

    /**
     * Builds the listener for the blank trailing row of a list from the row's binding, its parent
     * layout, its edit text, prompt and input type. The argument order differs from the
     * AdditionalInfoClickListener constructor, which also receives this sheet.
     */
    fun createItemWatcher(
        parentLayout: LinearLayoutCompat,
        itemBinding: ItemDeletableEditBinding,
        prompt: String?,
        editText: EditText,
        inputType: Int,
    ) = AdditionalInfoClickListener(
        editText,
        this,
        itemBinding,
        parentLayout,
        inputType,
        prompt
    )

    interface DismissListener {
        fun onDismiss()
    }

    companion object Factory {
        /**
         * Key placed in the tag of each blank trailing row. This lets a number or email typed into
         * that row reach save with a key list, as rows loaded from a stored contact do.
         */
        val userDefinedIdKey = CompositeKey("user_defined_id", 0L)

        fun newInstance(args: EditProfileBottomSheetArgs) = EditProfileBottomSheet().apply { arguments = args.toBundle() }

        /**
         * Fills the arguments with id 0L and a null third value. A missing origin becomes COMPANY
         * and a missing type becomes SALES, so the form always opens with a radio button and a
         * chip to preselect.
         */
        fun newInstance(
            phoneNumber: String?,
            newContactName: String?,
            type: Type? = null,
            origin: Origin? = null,
            isPremiumLookup: Boolean = false,
            firstName: String?,
            lastName: String?
        ): EditProfileBottomSheet {
            return EditProfileBottomSheet().apply {
                arguments = EditProfileBottomSheetArgs(
                    0L,
                    phoneNumber,
                    null,
                    newContactName,
                    firstName,
                    lastName,
                    origin ?: Origin.COMPANY,
                    type ?: Type.SALES,
                    isPremiumLookup
                ).toBundle()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // This local shadows the field until it is stored below. The lambdas inside use the local
        // binding, not the field.
        val binding = ContactFormBinding.inflate(inflater, container, false).apply {
            setViewModel(this@EditProfileBottomSheet.viewModel)
            lifecycleOwner = viewLifecycleOwner

            // Each change in the tag group posts a scroll to the bottom of the form. Posting with
            // a short delay runs the scroll after the current change has been handled rather than
            // during it.
            tagGroup.setOnCheckedChangeListener { _, _ ->

                scrollContainer.postDelayed(FocusRunnable(this), 5L)
            }

            nameInput.onFocusChangeListener = ContactFocusListener(this)
        }

        this.binding = binding

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With ADJUST_RESIZE, the window shrinks when the keyboard opens, so the lower fields can
        // still be scrolled into view instead of staying hidden under it.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )

        dialog?.window?.attributes?.gravity = Gravity.BOTTOM

        viewModel.apply {
            // Events
            events.observe(viewLifecycleOwner) { event ->
                if (event == null) return@observe

                when (event) {
                    // Rows are read from the layouts at submit time rather than kept in the view
                    // model. Whatever the user typed or removed is therefore what gets saved.
                    EditProfileEvent.Submit -> {

                        val phoneNumbers = hashMapOf<String, List<CompositeKey>>()
                        val phoneGrp = this@EditProfileBottomSheet.binding?.tagsLayout
                        if (phoneGrp != null) {
                            // Each row's typed text becomes a map key and its tag list the value.
                            // If two rows hold the same text, their lists are joined. For example,
                            // rows "555" tagged [a] and "555" tagged [b] give "555" → [b, a]. A
                            // blank trailing row adds the key "" with [userDefinedIdKey].
                            for (index: Int in 0 until phoneGrp.childCount) {
                                val child = phoneGrp.getChildAt(index)
                                AppLogger.logger.log("Phone number bindings, find: ${child.tag}")
                                val phone = child.findViewById<EditText>(R.id.EditProfileBottomsheet_additional_info_et).text.toString()
                                var items: List<CompositeKey> =
                                    child.tag as? List<CompositeKey> ?: emptyList()
                                if (phoneNumbers.containsKey(phone)) {
                                    // containsKey was checked on the previous line, so an entry is
                                    // present here.
                                    val list = phoneNumbers[phone]!!.toMutableList()
                                    items = (items + list)
                                }
                                phoneNumbers[phone] = items
                            }
                        }

                        val emailMap = hashMapOf<String, List<CompositeKey>>()
                        val emailGrp = this@EditProfileBottomSheet.binding?.optionsLayout
                        if (emailGrp != null) {
                            // Follows the same rules as the phone loop: rows with the same text
                            // merge their key lists, and a blank row contributes "".
                            for (index: Int in 0 until emailGrp.childCount) {
                                val child = emailGrp.getChildAt(index)
                                AppLogger.logger.log("Email bindings, find: ${child.tag}")
                                val email = child.findViewById<EditText>(R.id.EditProfileBottomsheet_additional_info_et).text.toString()
                                var items: List<CompositeKey> =
                                    child.tag as? List<CompositeKey> ?: emptyList()
                                if (emailMap.containsKey(email)) {
                                    val list = emailMap[email]!!.toMutableList()
                                    items = (items + list)
                                }
                                emailMap[email] = items
                            }
                        }

                        AppLogger.logger.log("Phone numbers: $phoneNumbers, Emails: $emailMap")
                        // Save detail
                        val type = when {
                            this@EditProfileBottomSheet.binding?.extraChip?.isChecked == true -> Type.SCAM
                            this@EditProfileBottomSheet.binding?.filterChip?.isChecked == true -> Type.SALES
                            this@EditProfileBottomSheet.binding?.moreChip?.isChecked == true -> Type.SURVEY
                            this@EditProfileBottomSheet.binding?.tagChip?.isChecked == true -> Type.OTHER
                            else -> null
                        }
                        val phoneText = "${this@EditProfileBottomSheet.binding?.phoneInput?.text}"
                        val noteText = "${this@EditProfileBottomSheet.binding?.noteInput?.text}"
                        // The third argument joins the phone and note text with a single space, so
                        // "a" and "b" give "a b". The next two arguments pass each text
                        // separately.
                        viewModel.save(
                            phoneNumbers,
                            emailMap,
                            "$phoneText $noteText",
                            phoneText,
                            noteText,
                            // The description is only sent when a type is selected
                            if (type != null) "${this@EditProfileBottomSheet.binding?.nameInput?.text}" else null,
                            when {
                                // Origin is taken from whichever radio button is checked, tested
                                // in the order COMPANY, PERSON, UNKNOWN. If none is checked, null
                                // is passed.
                                this@EditProfileBottomSheet.binding?.primaryRadio?.isChecked == true -> Origin.COMPANY
                                this@EditProfileBottomSheet.binding?.secondRadio?.isChecked == true -> Origin.PERSON
                                this@EditProfileBottomSheet.binding?.firstRadio?.isChecked == true -> Origin.UNKNOWN
                                else -> null
                            },
                            type
                        )
                    }
                    // A failed save leaves the sheet open, so the user can edit and submit again.
                    EditProfileEvent.Failed -> Unit
                    EditProfileEvent.Dismissed -> {
                        this@EditProfileBottomSheet.dismiss()
                    }
                    is EditProfileEvent.Saved -> {
                        // Notify the caller
                        this@EditProfileBottomSheet.setFragmentResult(
                            "edit_profile_result_key",
                            Bundle().apply {
                                // The caller receives the id under these keys. A listener must use
                                // the same request key and bundle key to read it.
                                putLong("edit_inserted_contact_result_key", event.contactId)
                            }
                        )
                        this@EditProfileBottomSheet.dismiss()
                    }
                }
                // Consume this event
                events.value = null
            }

            // Details
            contactDetailSource.observe(viewLifecycleOwner) { detail ->
                if (detail == null) return@observe
                // Views are cleared before rebuilding, so each new emission replaces the rows
                // instead of adding to them.
                val tagGroup = this@EditProfileBottomSheet.binding?.tagsLayout
                tagGroup?.removeAllViews()

                // Each stored number becomes a row whose hint is the number and whose tag is a
                // copy of its key list. Submit reads that tag back to keep the number linked to
                // its keys.
                for (phone in detail.phoneNumbers) {
                    this@EditProfileBottomSheet.binding?.tagsLayout?.let { viewGroup ->
                        ItemDeletableEditBinding.inflate(
                            LayoutInflater.from(viewGroup.context),
                            viewGroup,
                            false
                        ).apply {
                            editText.inputType = InputType.TYPE_CLASS_PHONE
                            setHint(phone.key)
                            setItems(phone.value.map { it })
                            root.tag = items
                            // Stored rows get the false flag and a removal listener. The trailing
                            // blank row gets the true flag and the item watcher, which keeps the
                            // two kinds of row apart.
                            setFlag(false)
                            setText(viewGroup.context?.getString(R.string.prompt_number))
                            setListener(RemoveProfileViewListener(viewGroup, this))
                            viewGroup.addView(root)
                        }
                    }
                }

                // Empty row for a new phone number
                this@EditProfileBottomSheet.binding?.tagsLayout?.let { viewGroup ->
                    ItemDeletableEditBinding.inflate(
                        LayoutInflater.from(viewGroup.context),
                        viewGroup,
                        false
                    ).apply {
                        // Exactly one blank row is appended after the stored numbers, so there is
                        // always an empty field for a new number even when the contact has none.
                        editText.inputType = InputType.TYPE_CLASS_PHONE
                        setHint(null)
                        setItems(listOf(userDefinedIdKey))
                        root.tag = items
                        setFlag(true)
                        setText(viewGroup.context?.getString(R.string.prompt_number))
                        setListener(
                            createItemWatcher(
                                this@EditProfileBottomSheet.binding?.tagsLayout!!,
                                this,
                                viewGroup.context?.getString(R.string.prompt_number),
                                editText,
                                InputType.TYPE_CLASS_PHONE
                            )
                        )
                        viewGroup.addView(root)
                    }
                }

                // Binding emails
                this@EditProfileBottomSheet.binding?.optionsLayout?.removeAllViews()
                for (email in detail.emails) {
                    this@EditProfileBottomSheet.binding?.optionsLayout?.let { viewGroup ->
                        ItemDeletableEditBinding.inflate(
                            LayoutInflater.from(viewGroup.context),
                            viewGroup,
                            false
                        ).apply {
                            // Email rows combine the text class with the email variation, giving a
                            // keyboard suited to addresses. Their removal listener is a different
                            // class from the one used for phone rows.
                            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                            setHint(email.key)
                            setItems(email.value)
                            root.tag = items
                            setFlag(false)
                            setText(viewGroup.context?.getString(R.string.prompt_email))
                            setListener(RemoveProfileViewListenerAlt(viewGroup, this))
                            viewGroup.addView(root)
                        }
                    }
                }
                // Empty row for a new email
                this@EditProfileBottomSheet.binding?.optionsLayout?.let {
                    ItemDeletableEditBinding.inflate(
                        LayoutInflater.from(it.context),
                        it,
                        false
                    ).apply {
                        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        setHint(null)
                        setItems(listOf(userDefinedIdKey))
                        root.tag = items
                        setFlag(true)
                        setText(it.context?.getString(R.string.prompt_email))
                        setListener(
                            createItemWatcher(
                                this@EditProfileBottomSheet.binding?.optionsLayout!!,
                                this,
                                it.context?.getString(R.string.prompt_email),
                                editText,
                                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                            )
                        )
                        it.addView(root)
                    }
                }
                // Radio button options
                when (detail.origin) {
                    // Any origin outside these three leaves every radio button as it was. Only a
                    // match is checked; nothing is unchecked here.
                    Origin.UNKNOWN -> this@EditProfileBottomSheet.binding?.firstRadio
                    Origin.COMPANY -> this@EditProfileBottomSheet.binding?.primaryRadio
                    Origin.PERSON -> this@EditProfileBottomSheet.binding?.secondRadio
                    else -> null
                }?.isChecked = true

                // Chip options
                when (detail.type) {
                    // A type without a chip leaves the chip group unchanged. This mapping must
                    // stay the reverse of the one used on submit, or saving would change a
                    // contact's type.
                    Type.SCAM -> this@EditProfileBottomSheet.binding?.extraChip
                    Type.SALES -> this@EditProfileBottomSheet.binding?.filterChip
                    Type.SURVEY -> this@EditProfileBottomSheet.binding?.moreChip
                    Type.OTHER -> this@EditProfileBottomSheet.binding?.tagChip
                    else -> null
                }?.isChecked = true
            }
        }
    }

    /**
     * The binding is dropped before super because the fragment can outlive its view. Observers
     * then find null and skip their view work instead of touching detached views.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Holds the binding it was given, not the field, so a scroll already posted still runs against
     * the views it was created for.
     */
    class FocusRunnable(private val binding: ContactFormBinding) : Runnable {
        override fun run() {
            binding.scrollContainer.fullScroll(View.FOCUS_DOWN)
        }
    }
}
