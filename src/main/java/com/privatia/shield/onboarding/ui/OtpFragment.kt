/*
 * Runs the SMS one-time-code step of sign-in onboarding. It sends the entered code for checking
 * through the activity-scoped OnboardingViewModel, then renders that model's LiveData: the resend
 * timer, the error text, the check result and the phone number. Check results are turned into
 * one-shot navigation events on the fragment's own SignInOnboardingViewModel, which the last
 * observer consumes. onCreateView builds the binding and input listeners, and onViewCreated
 * attaches the observers. onResume registers the SMS receiver and starts user-consent listening,
 * and onPause unregisters that receiver, so the two calls always come as a pair.
 */
package com.privatia.shield.onboarding.ui

import android.Manifest
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Annotation
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import com.privatia.shield.core.domain.model.EmailInfo
import com.privatia.shield.core.domain.model.ErrorCode
import com.privatia.shield.onboarding.ui.SignInOnboardingViewModel.State.Dismiss
import com.privatia.shield.onboarding.ui.SignInOnboardingViewModel.State.EmailChangeReady
import com.privatia.shield.onboarding.ui.SignInOnboardingViewModel.State.Finish
import com.privatia.shield.onboarding.ui.SignInOnboardingViewModel.State.Retry
import com.privatia.shield.onboarding.ui.SignInOnboardingViewModel.State.Skip
import com.privatia.shield.onboarding.ui.SignInOnboardingViewModel.State.Start
import com.privatia.shield.onboarding.ui.SignInOnboardingViewModel.State.UserStateReady
import app.databinding.OtpVerificationBinding
import app.dialog.OtpCompletionListener
import app.dialog.TextDialogFragment
import logging.AppLogger
import app.navigation.ActionOtpToChangeEmail
import app.navigation.ActionOtpFragmentToOnboardingNeedEmailFragment as ActionOtpToOnboardingNeedEmail
import app.navigation.ActionOtpToOnboardingPager
import navigation.BaseOtpFragment
import app.navigation.FragmentResultHandler
import app.navigation.OtpCallbacks
import app.navigation.OtpLinkSpan
import navigation.SmsVerificationReceiver
import app.onboarding.OnboardingViewModel
import app.onboarding.OnboardingViewModel.CodeCheckState
import app.onboarding.OnboardingViewModel.OtpSendState
import app.onboarding.OnboardingViewModel.ErrorState
import app.mail.helpers.navigateSafely as navigateTo

class OtpFragment : BaseOtpFragment() {
    /**
     * Scoped to this fragment; supplies isSignIn and the one-shot state stream handled at the end
     * of onViewCreated.
     */
    val viewModel by viewModels<SignInOnboardingViewModel>()
    /**
     * Activity-scoped, so other fragments of the same activity share its phone number, timer and
     * code-check state.
     */
    val sharedViewModel by activityViewModels<OnboardingViewModel>()

    /**
     * Set in onCreateView and cleared in onDestroyView; the observers use !! on it, which works
     * because they are tied to viewLifecycleOwner and stop when the view is destroyed.
     */
    var binding: OtpVerificationBinding? = null
    lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * A new instance is created on every onResume; onPause catches the failure if it runs before
     * this is ever assigned.
     */
    private lateinit var smsVerificationReceiver: SmsVerificationReceiver

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val otpViewBinding =
            OtpVerificationBinding.inflate(
                inflater,
                container,
                false,
            )
        // Any edit resets the shared error to NoError, so the error observer blanks messageText as
        // soon as the user types again.
        otpViewBinding.OtpFragmentOtpView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {   }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {   }
            override fun afterTextChanged(s: Editable?) {
                sharedViewModel.errorMessage.value = ErrorState.NoError
            }

        })
        // Hides the keyboard, then submits the finished code.
        val listener = object : OtpCompletionListener {
            override fun onOtpCompleted(code: String?) {
                val act = activity
                if (act != null) {
                    // The window token comes from the focused view, so nothing is hidden when no
                    // view has focus.
                    val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val v = act.currentFocus
                    if (v != null) {
                        imm.hideSoftInputFromWindow(v.windowToken, 0)
                    }
                }
                // A null code is ignored; the same checkCode call is reused when the Skip state
                // arrives.
                if (code != null) {
                    sharedViewModel.checkCode(code, viewModel.isSignIn, false)
                }
            }
        }
        otpViewBinding.OtpFragmentOtpView.setOtpCompletionListener(listener)
        // Giving the layout the view model and a lifecycle owner lets its data-binding expressions
        // follow LiveData changes.
        otpViewBinding.viewModel = viewModel
        otpViewBinding.lifecycleOwner = viewLifecycleOwner
        binding = otpViewBinding

        // The text is copied into a SpannableString because a SpannedString cannot take new spans;
        // only annotations keyed "accent" are recolored, over their original ranges.
        val link = getText(R.string.OtpFragment_sms_code) as SpannedString
        val annotations = link.getSpans(0, link.length, Annotation::class.java)
        val s = SpannableString(link)
        for (annotation in annotations) {
            if (annotation.key == "accent") {
                s.setSpan(
                    ForegroundColorSpan(requireContext().getColor(R.color.accent)),
                    link.getSpanStart(annotation),
                    link.getSpanEnd(annotation),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        otpViewBinding.linkText.text = s

        return otpViewBinding.root
    }
    override fun onResume() {
        super.onResume()
        smsVerificationReceiver = SmsVerificationReceiver(this)
        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // Only broadcasts from senders holding SmsRetriever.SEND_PERMISSION are accepted,
        // delivered on the main thread; the receiver is exported because the broadcast comes from
        // Play services, not this app.
        activity?.let { ContextCompat.registerReceiver(it, smsVerificationReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, Handler(Looper.getMainLooper()), ContextCompat.RECEIVER_EXPORTED) }

        context?.let {
            // A null sender means the consent request does not filter by phone number.
            SmsRetriever.getClient(it).startSmsUserConsent(null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            FragmentResultHandler(this, 0)
        )
        // Reset turns the resend label into a link, Countdown shows the remaining time, and Idle
        // clears the label.
        sharedViewModel.timerState.observe(viewLifecycleOwner) { timerState ->
            when (timerState) {
                is OtpSendState.Reset -> {
                    binding!!.OtpFragmentResendCodeBtn.let { textView ->
                        val text = textView.context.resources.getString(R.string.OtpFragment_resend_code)
                        val spannable = SpannableString(text)
                        // Everything after the question mark is the clickable resend link
                        spannable.setSpan(OtpLinkSpan(this), text.indexOf("?") + 1, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        textView.text = spannable
                        // Without LinkMovementMethod the clickable span would not receive taps.
                        textView.movementMethod = LinkMovementMethod.getInstance()
                    }
                }
                is OtpSendState.Countdown -> {
                    binding!!.OtpFragmentResendCodeBtn.text = resources.getString(R.string.OtpFragment_resend_code_countdown, timerState.timer)
                }
                is OtpSendState.Idle -> {
                    binding!!.OtpFragmentResendCodeBtn.text = ""
                }
            }
        }

        // Only a Message state shows text; every other state empties the field.
        sharedViewModel.errorMessage.observe(viewLifecycleOwner) {
            binding!!.messageText.text = when (it) {
                is ErrorState.Message -> {
                    it.error
                }
                else -> {
                    ""
                }
            }
        }
        sharedViewModel.checkCodeResult.observe(viewLifecycleOwner) { checkCodeState ->
            checkCodeState?.let {
                // The spinner stays visible both while a check runs and after results that lead to
                // navigation. EmailChange is in this list but not the next one, so it shows the
                // spinner together with a visible resend label.
                binding!!.progressBar.visibility =
                    if (checkCodeState is CodeCheckState.Verifying
                        || checkCodeState is CodeCheckState.Loading
                        || checkCodeState is CodeCheckState.Existing
                        || checkCodeState is CodeCheckState.NewUser
                        || checkCodeState is CodeCheckState.Cancelled
                        || checkCodeState is CodeCheckState.EmailChange) View.VISIBLE
                    else View.GONE

                binding!!.OtpFragmentResendCodeBtn.visibility =
                    if (checkCodeState is CodeCheckState.Verifying
                        || checkCodeState is CodeCheckState.Loading
                        || checkCodeState is CodeCheckState.NewUser
                        || checkCodeState is CodeCheckState.Existing
                        || checkCodeState is CodeCheckState.Cancelled) View.INVISIBLE
                    else View.VISIBLE
                // The safe cast yields null for every state other than ServerFailure, so
                // contentLayout is hidden for those states.
                val errorCode = (checkCodeState as? CodeCheckState.ServerFailure)?.otpError?.errorCode
                if (errorCode == ErrorCode.TRY_TO_REQUEST_OTP_VIA_EMAIL) {
                    binding!!.contentLayout.visibility = View.VISIBLE
                    // The click listener is set again each time this error arrives; it navigates
                    // using the welcome fragment's generated directions.
                    binding!!.nextButton.setOnClickListener {
                        findNavController().navigate(WelcomeOnboardingFragmentDirections.actionWelcomeToMainAuthentication())
                    }
                } else {
                    binding!!.contentLayout.visibility = View.GONE
                }
                binding!!.cancelButton.run {
                    // Cancel is enabled only while the state is Unknown.
                    isEnabled = checkCodeState is CodeCheckState.Unknown
                }
                // With an emailChange payload, the flow goes to the email-change screen; otherwise
                // userState decides between the profile screen and finishing.
                if (checkCodeState is CodeCheckState.EmailChange) {
                    val emailChange = checkCodeState.emailChange
                    if (emailChange != null) {
                        viewModel.switchToEmailChangeFragment(emailChange)
                    } else {
                        // A null subscriptionsInfo makes `null == false` false, so missing
                        // subscription data does not block finishing; only an explicit non-premium
                        // result does. The call-screening role is checked only on Android Q and
                        // above.
                        val userState = checkCodeState.userState
                        // Only an existing, fully set up user finishes onboarding here
                        if (userState.isNewUser
                            || userState.subscriptionsInfo?.isPremium() == false
                            || requireContext().checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED
                            || requireContext().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                            || requireContext().checkSelfPermission(Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED
                            || requireContext().checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED
                            || requireContext().checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                            || userState.emailInfo == null || userState.emailInfo!!.status == EmailInfo.EmailStatus.ABSENT
                            || !userState.filteringSettingsSet
                            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !(context?.getSystemService(
                                Context.ROLE_SERVICE) as RoleManager).isRoleHeld(RoleManager.ROLE_CALL_SCREENING))) {
                            viewModel.switchToProfileFragment(userState)
                        } else {
                            viewModel.finishOnboarding()
                        }
                    }
                }
                // A rejected code opens a dialog that cannot be dismissed; OtpCallbacks receives
                // that code, so the dialog buttons can act on it.
                if (checkCodeState is CodeCheckState.InvalidCode) {
                    TextDialogFragment.Factory.newInstance(
                        getString(R.string.OtpFragment_not_registered_title),
                        getString(R.string.OtpFragment_not_registered_body),
                        getString(R.string.OtpFragment_not_registered_positive),
                        OtpCallbacks(this, checkCodeState.code),
                        getString(R.string.OtpFragment_not_registered_negative)
                    ).run {
                        isCancelable = false
                        // showNow commits at once, so the dialog is attached before this observer
                        // returns.
                        showNow(this@OtpFragment.childFragmentManager, "IncorrectFlowMessage")
                    }
                }
            }
        }

        // A null number leaves the subtitle's previous text in place.
        sharedViewModel.phoneNumberE164.observe(viewLifecycleOwner) {
            if (it != null) {
                binding!!.subtitleText.text =
                    resources.getString(R.string.OtpFragment_enter_sms_code, it)
            }
        }

        viewModel.state.observe(viewLifecycleOwner) {
            if (it != null) {
                // Clearing the value makes each state a one-time event, so a rebuilt view does not
                // repeat navigation; the observer fires again for the null value, and the null
                // check skips it.
                viewModel.state.value = null
                when (it) {
                    is Finish -> {
                        // Starts the main activity, then finishes this one with its exit
                        // transition.
                        activity?.let { MainActivity.Launcher.start(it, null) }
                        activity?.supportFinishAfterTransition()
                    }
                    is Skip -> {
                        // Submits whatever the OTP field holds now, even if it is incomplete.
                        binding!!.OtpFragmentOtpView.text?.toString()?.let {
                            sharedViewModel.checkCode(it, viewModel.isSignIn, false)
                        }
                    }
                    is Dismiss -> {
                        // The local val shadows the fragment's viewModel, so isSignIn is read
                        // through this@OtpFragment before the phone number is submitted again.
                        val viewModel = sharedViewModel
                        val isSignIn = this@OtpFragment.viewModel.isSignIn
                        viewModel.phoneNumber.value?.let { phone ->
                            viewModel.submitPhoneNumber(phone, viewModel.deviceToken, isSignIn)
                        }
                    }
                    is Start -> {
                        // Start returns to the previous destination.
                        findNavController().popBackStack()
                    }
                    is UserStateReady -> {
                        val action = ActionOtpToOnboardingPager(it.userState)
                        findNavController().navigateTo(action)
                    }
                    is EmailChangeReady -> {
                        val action = ActionOtpToChangeEmail(it.emailChangeModel)
                        findNavController().navigateTo(action)
                    }
                    is Retry -> {
                        // Falls back to an empty string when no E.164 number is stored.
                        val action = ActionOtpToOnboardingNeedEmail(sharedViewModel.phoneNumberE164.value ?: "")
                        findNavController().navigateTo(action)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep references to views that are gone.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Setting null again has no effect when onDestroyView has already cleared it.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        try {
            // Unregisters from the activity it was registered on in onResume. Unregistering a
            // receiver that was never registered, or one whose lateinit was never assigned,
            // throws; that is only logged as a warning.
            activity?.unregisterReceiver(smsVerificationReceiver)
        } catch (ex: Exception) {
            AppLogger.logger.warn("Sms receiver might be not registered")
        }
    }
}
