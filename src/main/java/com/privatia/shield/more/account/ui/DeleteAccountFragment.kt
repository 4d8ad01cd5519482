/*
 * Runs the SMS code step of account deletion: the fragment renders DeleteAccountViewModel's
 * LiveData and sends user input back to it. While resumed it registers an SMS consent receiver and
 * asks SmsRetriever for user consent; the consent result returns through consentLauncher, which
 * puts the code into the OTP view and calls checkCode. Observers on timerState, otpState,
 * requestState and eventState drive the resend label, loading indicator, warning layout, dialogs
 * and navigation. OtpSentState is turned into a BackEvent, and both error and navigation values
 * are reset after handling so each is acted on once.
 */
package com.privatia.shield.more.account.ui

import account.DeleteAccountLinkSpan
import account.HiltDeleteAccountFragment
import account.RemoveAccountToRemoveAccountEmailDirections
import account.SmsVerificationReceiver
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.privatia.shield.R
import app.databinding.AccountOtpFragmentBinding as FragmentDeleteAccountBinding
import app.databinding.OtpFragmentOtpView
import app.databinding.OtpFragmentResendCodeBtn
import com.privatia.shield.more.account.ui.DeleteAccountViewModel.NavigationEvent
import com.privatia.shield.more.account.ui.DeleteAccountViewModel.OtpState
import com.privatia.shield.more.account.ui.DeleteAccountViewModel.RequestState
import com.privatia.shield.more.account.ui.DeleteAccountViewModel.ResendTimerState
import app.dialog.OtpCompletionListener
import app.dialog.TextDialogFragment
import app.mail.helpers.hideKeyboard
import app.mail.helpers.navigateSafely
import logging.AppLogger

class DeleteAccountFragment : HiltDeleteAccountFragment() {

    internal val viewModel by viewModels<DeleteAccountViewModel>()
    private var _binding: FragmentDeleteAccountBinding? = null
    /**
     * The cast throws while _binding is still null, so any access before onCreateView assigns it
     * at the end fails.
     */
    private val binding get() = _binding as FragmentDeleteAccountBinding
    /**
     * A new receiver is made in each onResume and unregistered in onPause, so every register call
     * is paired with an unregister on the same instance.
     */
    private lateinit var smsVerificationReceiver: SmsVerificationReceiver
    internal var consentLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration has to happen before the fragment is started, which is why it is done in
        // onCreate rather than later; the launcher is released in onDestroy.
        consentLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            fun(activityResult) {
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val message = activityResult.data
                        ?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                    // Takes the first run of four digits: a message "Code 4821 for login" gives
                    // "4821", "123456" gives "1234", and a message with no four digits in a row
                    // does nothing.
                    message?.let { Regex("(\\d{4})").find(it)?.value }?.let {
                        // Show the received code in the OTP view and verify it
                        binding.OtpFragmentOtpView.setText(it)
                        // setText fires the doAfterTextChanged listener first, which resets
                        // requestState to loading and clears any earlier error before the check
                        // starts.
                        viewModel.checkCode()
                    }
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This local binding shadows the property; listeners below are attached to it, and the
        // property getter only works once it is stored in _binding.
        val binding = FragmentDeleteAccountBinding.inflate(
            inflater,
            container,
            false
        )

        val otpListener = object : OtpCompletionListener {
            override fun onOtpCompleted(otp: String?) {

                if (activity != null) {
                    hideKeyboard(activity)
                }

                // A null code skips the check; the code value itself is not passed to checkCode.
                otp?.let {
                    viewModel.checkCode()
                }
            }
        }

        // Clear the previous error after every text change
        binding.OtpFragmentOtpView.doAfterTextChanged {
            // RequestLoadingState also means "no error to show", since the requestState observer
            // ignores it.
            viewModel.requestState.value = RequestState.RequestLoadingState
        }

        // Verify the code once it is completely entered
        binding.OtpFragmentOtpView.apply {
            setOtpCompletionListener(otpListener)
        }

        binding.setViewModel(viewModel)
        // Without a lifecycle owner the layout's bindings would not observe the view model's
        // LiveData.
        binding.lifecycleOwner = viewLifecycleOwner
        _binding = binding

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Listen for the SMS user consent broadcast
        smsVerificationReceiver = SmsVerificationReceiver(this)
        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        activity?.let {
            // The broadcast comes from Google Play services, so the receiver must be exported;
            // SEND_PERMISSION limits senders to holders of that permission, and the main-looper
            // Handler delivers onReceive on the UI thread.
            ContextCompat.registerReceiver(
                it,
                smsVerificationReceiver,
                intentFilter,
                SmsRetriever.SEND_PERMISSION,
                Handler(
                    Looper.getMainLooper()
                ),
                ContextCompat.RECEIVER_EXPORTED
            )
        }

        // A null sender asks for consent on an SMS from any number; the request is restarted on
        // every resume.
        context?.let { applicationContext ->
            SmsRetriever.getClient(applicationContext).startSmsUserConsent(null)
        }
    }

    override fun onPause() {
        super.onPause()
        // Removes the receiver registered in onResume so it does not outlive the visible fragment.
        activity?.unregisterReceiver(smsVerificationReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulling the launcher after unregistering drops the callback, which refers to the
        // fragment's binding and view model.
        consentLauncher?.unregister()
        consentLauncher = null
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Resend label follows the timer state; once expired it holds a clickable link
        viewModel.timerState.observe(viewLifecycleOwner) { timerState ->
            when (timerState) {
                is ResendTimerState.TimerIdleState -> binding.OtpFragmentResendCodeBtn.text = ""
                is ResendTimerState.TimerExpiredState -> {
                    binding.OtpFragmentResendCodeBtn.apply {
                        val link = context.resources.getString(R.string.OtpFragment_resend_code)
                        val spannedString = SpannableString(link)
                        val underlineSpan = DeleteAccountLinkSpan(this@DeleteAccountFragment)

                        // Link starts after '?'
                        spannedString.setSpan(
                            underlineSpan,
                            link.indexOf("?", 0, false) + 1, // Link span start
                            link.length, // Link span end
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        text = spannedString
                        // Without LinkMovementMethod, taps on the TextView would not reach the
                        // clickable span.
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                }
                is ResendTimerState.TimerCountingState -> {
                    binding.OtpFragmentResendCodeBtn.text = resources.getString(
                        R.string.OtpFragment_resend_code_countdown, timerState.timerText
                    )
                }
            }
        }
        // Update the views for each OTP state
        viewModel.otpState.observe(viewLifecycleOwner) { otpState ->
            if (otpState != null) {
                AppLogger.d("Debug cycle. OtpState: $otpState")
                // The spinner shows during Number, Sending, Verified and Sent. The resend label is
                // hidden, keeping its space, during Number, Sending, Verified and Error, so it is
                // visible only in Idle among these states.
                binding.loadingIndicator.visibility =
                    if (otpState is OtpState.OtpNumberState ||
                        otpState is OtpState.OtpSendingState ||
                        otpState is OtpState.OtpVerifiedState ||
                        otpState is OtpState.OtpSentState
                    )
                        View.VISIBLE else View.GONE

                binding.OtpFragmentResendCodeBtn.visibility =
                    if (otpState is OtpState.OtpNumberState ||
                        otpState is OtpState.OtpSendingState ||
                        otpState is OtpState.OtpVerifiedState ||
                        otpState is OtpState.OtpErrorState
                    )
                        View.INVISIBLE else View.VISIBLE

                // Submitting is possible only in the idle state, so it cannot be pressed again
                // while a request is in flight.
                binding.submitButton.isEnabled = otpState is OtpState.OtpIdleState

                if (otpState is OtpState.OtpSentState) {
                    // A sent code leads to the deletion confirmation dialog through the eventState
                    // observer below.
                    viewModel.eventState.value = NavigationEvent.BackEvent
                }

                if (otpState is OtpState.OtpErrorState) {
                    binding.warningLayout.visibility = View.VISIBLE
                    // The retry button is rebound on each error so that it passes the latest
                    // failed state to retry.
                    binding.warningActionButton.setOnClickListener {
                        viewModel.retry(otpState)
                    }
                } else {
                    binding.warningLayout.visibility = View.GONE

                }

                if (otpState is OtpState.OtpNumberState) {
                    binding.descriptionLabel.text =
                        resources.getString(
                            R.string.OtpFragment_enter_sms_code,
                            otpState.number
                        )
                }
            }
        }

        // Show error dialog on every error state
        viewModel.requestState.observe(viewLifecycleOwner) { errorState ->
            if (errorState != null && errorState !is RequestState.RequestLoadingState) {
                AppLogger.d("Debug cycle. Error state: $errorState")
                if (errorState is RequestState.RequestErrorState) {
                    activity?.let { activity ->
                        TextDialogFragment.factory.newInstance(
                            title = activity.getString(R.string.error),
                            message = errorState.message,
                            positiveButtonText = activity.getString(R.string.TextDialog_yes),
                            listener = object : TextDialogFragment.DialogListener {
                                override fun onPositiveButtonClick(text: String?) {


                                }

                                override fun onNegativeButtonClick(text: String?) {
                                    viewModel.requestState.value = RequestState.RequestLoadingState
                                }
                            }
                        ).apply {
                            // With cancelling disabled, the dialog can only be closed through its
                            // buttons.
                            isCancelable = false
                        }.showNow(childFragmentManager, "ErrorDialog")
                    }
                    // Resetting right after showing means LiveData does not redeliver the same
                    // error to a new view and open a second dialog.
                    viewModel.requestState.value = RequestState.RequestLoadingState
                }
            }
        }


        // Navigate on each navigation event
        viewModel.eventState.observe(viewLifecycleOwner) { navigationState ->
            if (navigationState != null) {
                AppLogger.d("Debug cycle. Navigation: $navigationState")
                // Clearing before handling makes each event fire once: the observer is called
                // again with null, which is skipped, and a recreated view does not receive the old
                // event.
                viewModel.eventState.value = null

                when (navigationState) {
                    is NavigationEvent.DismissEvent -> findNavController().popBackStack()
                    is NavigationEvent.BackEvent -> {
                        // The confirmation dialog is only shown while the fragment is attached to
                        // an activity.
                        activity?.let { activity ->
                            TextDialogFragment.factory.newInstance(
                                title = activity.getString(R.string.DeleteAccountFragment_dialog_title),
                                message = activity.getString(R.string.DeleteAccountFragment_dialog_body),
                                positiveButtonText = activity.getString(R.string.DeleteAccountFragment_dialog_action),
                                listener = DeleteAccountClickListener(this)
                            ).apply {
                                isCancelable = false
                            }.showNow(childFragmentManager, "DeleteAccountDialog")
                        }


                    }
                    is NavigationEvent.ShowPhoneNumberEvent -> {
                        // Opens the next screen with the phone number from the event as its
                        // argument.
                        findNavController().navigateSafely(
                            RemoveAccountToRemoveAccountEmailDirections(
                                navigationState.phoneNumber
                            )
                        )

                    }
                }
            }
        }
    }
}
