/*
 * Runs the phone entry screen of onboarding. It binds the form to a screen-scoped verification
 * view model and clears the selected radio option whenever the user types a non-empty number. It
 * also turns annotated parts of the privacy text into clickable spans. Verification states are
 * observed for the view's lifetime: Success hands the number and token to the activity-scoped
 * onboarding view model and then opens the OTP screen, and Idle and Loading open a policy viewer.
 * Each state is consumed once by resetting the LiveData to null.
 */
package com.privatia.shield.onboarding.ui

import android.os.Bundle
import android.text.Annotation
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.databinding.OnboardingFormBinding
import app.databinding.ConfirmPhoneNumberFragmentPhonenumberEt
import app.databinding.loginPrivacyBtn
import app.mail.helpers.UiUtils
import app.navigation.ActionConfirmPhoneFragmentToOtpFragment
import app.navigation.ConfirmPhoneFragmentBase
import app.navigation.ConfirmPhoneLinkSpan
import app.navigation.ConfirmPhoneRadioListener
import app.navigation.ConfirmPhoneTermsSpan
import app.onboarding.OnboardingViewModel

class ConfirmPhoneFragment : ConfirmPhoneFragmentBase() {

    /**
     * Scoped to this fragment, so its state is lost when the fragment is destroyed;
     * sharedViewModel is scoped to the activity and outlives it.
     */
    val viewModel by viewModels<PhoneVerificationViewModel>()
    val sharedViewModel by activityViewModels<OnboardingViewModel>()

    companion object {
        const val requestCode = 0
    }

    /**
     * Set at the end of onCreateView and nulled in onDestroyView so no view is held after it is
     * gone; callers must therefore use safe calls.
     */
    var binding: OnboardingFormBinding? = null
    /**
     * One-shot flag: when true, the next text change keeps the radio selection, and the flag is
     * then reset to false after every change.
     */
    var suppressClear = false
    var phoneEdited = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val currentBinding = OnboardingFormBinding.inflate(inflater, container, false).also {
            it.lifecycleOwner = viewLifecycleOwner
            it.viewModel = viewModel
            it.executePendingBindings()
        }
        val radioListener = ConfirmPhoneRadioListener(this, currentBinding)
        currentBinding.optionGroup.setOnCheckedChangeListener(radioListener)
        currentBinding.ConfirmPhoneNumberFragmentPhonenumberEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                phoneEdited = true
                // For example, typing "5" with suppressClear false clears the radio group, but
                // deleting the last digit (empty text) leaves the selection in place.
                if (!suppressClear && !s.isNullOrEmpty()) {
                    // clear selected option
                    binding?.optionGroup?.clearCheck()
                }
                suppressClear = false
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        val text = currentBinding.loginPrivacyBtn
        val phoneLinkSpan = ConfirmPhoneLinkSpan(this)
        val phoneLinkSpan2 = ConfirmPhoneTermsSpan(this)
        // Copies the button text with its Annotation spans, which come from annotation tags in the
        // string resource.
        val spanned = SpannedString(text.text)
        val spans = spanned
            .getSpans(
                0,
                spanned.length,
                Annotation::class.java
            )
        val style = SpannableString(spanned)
        spans.forEach {
            // Only annotations with key "terms" are handled: value "policy" gets phoneLinkSpan2,
            // value "terms" gets phoneLinkSpan, and any other value is ignored.
            when (it.key) {
                "terms" -> {
                    when (it.value) {
                        "policy" -> {
                            // Start and end are read from spanned, which is valid because style
                            // was copied from it and has the same text.
                            style.setSpan(
                                phoneLinkSpan2,
                                spanned.getSpanStart(it),
                                spanned.getSpanEnd(it),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        "terms" -> {
                            style.setSpan(
                                phoneLinkSpan,
                                spanned.getSpanStart(it),
                                spanned.getSpanEnd(it),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
            }
        }
        text.text = style
        // Without LinkMovementMethod the clickable spans would not receive taps.
        text.movementMethod = LinkMovementMethod.getInstance()
        binding = currentBinding
        return currentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.result.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer // no data
            // LiveData redelivers its last value to new observers, such as after the view is
            // recreated. Clearing it stops a state from running twice, and the null this posts is
            // dropped by the check above.
            viewModel.result.value = null
            if (it is PhoneVerificationViewModel.VerificationState.Success) {
                // Submitted before navigating so the OTP screen finds the number, token and
                // new-user flag in the shared view model.
                sharedViewModel.submitPhoneNumber(it.phoneNumber, it.userIdToken, it.isNewUser)
                // we must navigate to the OTP fragment
                UiUtils.navigateSafely(
                    findNavController(), ActionConfirmPhoneFragmentToOtpFragment(
                        it.isNewUser,
                        true
                    )
                )
            } else if (it is PhoneVerificationViewModel.VerificationState.Idle) {
                // launch the policy view
                activity?.apply {
                    viewModel.privacyLinks.current()
                    PolicyViewerActivity.launch(
                        this,
                        "https://docs.example/toc.pdf",
                        false
                    )
                }
            } else if (it is PhoneVerificationViewModel.VerificationState.Loading) {
                // launch the policy view
                activity?.apply {
                    // Loading opens the privacy URL taken from the current privacy links, with the
                    // same false flag as the Idle case.
                    PolicyViewerActivity.launch(
                        this,
                        viewModel.privacyLinks.current().privacyUrl,
                        false
                    )
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
