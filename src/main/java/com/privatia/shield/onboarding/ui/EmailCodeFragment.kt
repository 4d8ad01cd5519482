/*
 * Runs the email code screen of onboarding. A code is requested only when the fragment is first
 * created. The view shows a message with a link span and an OTP input. Every outcome passes
 * through the view model's navigationEvent: completing the OTP posts Submitting, which the
 * observer turns into verifyCode. Completed, Failed, Unverified and Back are each mapped to
 * navigation, a MainActivity restart, an email chooser or a back-stack pop. Each event is cleared
 * as it is handled, so it acts only once.
 */
package com.privatia.shield.onboarding.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Annotation
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import com.privatia.shield.onboarding.ui.EmailCodeViewModel.NavigationEvent
import app.databinding.OtpBinding
import app.navigation.ActionEmailCodeToChangeEmail
import app.navigation.ActionEmailCodeToOnboardingPager
import app.navigation.EmailCodeArgs
import app.navigation.EmailCodeFragmentBase
import app.navigation.EmailCodeLinkSpan
import app.onboarding.OnboardingViewModel
import app.dialog.OtpCompletionListener
import util.hideKeyboard
import util.navigateSafely

class EmailCodeFragment : EmailCodeFragmentBase() {

    private val navArgs: EmailCodeArgs by navArgs()

    internal val viewModel: EmailCodeViewModel by viewModels()

    private val sessionViewModel: OnboardingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested once per fragment, not on each view recreation or configuration change.
        if (savedInstanceState == null) {
            viewModel.requestCode(navArgs.phoneNumber)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = OtpBinding.inflate(inflater, container, false)

        // Make links clickable
        val text = getText(R.string.EmailCodeFragment_enter_email_code)
        // The cast needs the string resource to carry markup; a plain unstyled string would make
        // it throw ClassCastException.
        val spans = (text as SpannedString).getSpans(0, text.length, Annotation::class.java)
        val string = SpannableString(text)
        for (span in spans) {
            // Only annotations whose key is support and whose value is start become links. Their
            // start and end offsets are read from the original text and applied to the copy.
            if (span.key == "support" && span.value == "start") {
                string.setSpan(EmailCodeLinkSpan(this), text.getSpanStart(span), text.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        binding.messageView.apply {
            this.text = string
            // Without this movement method, taps on the link span would not be delivered to it.
            movementMethod = LinkMovementMethod.getInstance()
        }

        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // Listen to user input
        val otpView = binding.otpView
        otpView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any edit to the code clears the shown error, so a stale message does not stay up
                // while the user retypes.
                viewModel.errorMessage.value = null
            }

            override fun afterTextChanged(s: Editable) {}
        })
        otpView.setOtpCompletionListener(object : OtpCompletionListener {
            override fun onOtpCompleted(otp: String?) {
                activity?.hideKeyboard()
                // Verification is not called directly. Posting Submitting routes it through the
                // observer, which reads the email from the view model; a null otp posts nothing.
                otp?.let { viewModel.navigationEvent.value = NavigationEvent.Submitting }
            }
        })
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observe navigation events
        viewModel.navigationEvent.observe(viewLifecycleOwner) { navigationEvent ->
            if (navigationEvent != null) {
                // LiveData replays its last value to new observers, so clearing it first keeps an
                // event from firing again after the view is recreated.
                viewModel.navigationEvent.value = null
                when (navigationEvent) {
                    is NavigationEvent.Completed -> {
                        val emailChangeModel = navigationEvent.emailChangeModel
                        // An email change model takes priority; the user state is checked only
                        // when there is none.
                        if (emailChangeModel != null) {
                            navigateSafely(findNavController(), ActionEmailCodeToChangeEmail(emailChangeModel))
                        } else {
                            val userState = navigationEvent.userState
                            // The user goes to the onboarding pager only if the state still needs
                            // onboarding; otherwise the view model finishes onboarding in place.
                            if (userState.requiresOnboarding(requireContext())) {
                                navigateSafely(findNavController(), ActionEmailCodeToOnboardingPager(userState))
                            } else {
                                viewModel.finishOnboarding()
                            }
                        }
                    }
                    // The also block runs even when activity is null, but the finish call is then
                    // skipped by the safe call.
                    NavigationEvent.Failed -> activity?.run { MainActivity.start(this, null) }.also { activity?.supportFinishAfterTransition() }
                    NavigationEvent.Submitting -> viewModel.verifyCode(navArgs.phoneNumber, viewModel.email.value)
                    // This opens a chooser for a mailto intent, and does nothing if the fragment
                    // has no context.
                    NavigationEvent.Unverified -> context?.run {
                        startActivity(Intent.createChooser(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@mail.example", null)), getString(R.string.send_email)))
                    }
                    NavigationEvent.Back -> findNavController().popBackStack()
                }
            }
        }
    }
}
