/*
 * Runs the login screen: it shows the agreement text with clickable terms and policy links, binds
 * the layout to LoginViewModel and turns that view model's one-shot navigation events into screen
 * changes, activity launches and dialogs. onCreateView must run first, because it creates the
 * progress dialog and the binding that onViewCreated and onDestroyView use. An authorization flow
 * goes out through oAuthResultObserver when the view model emits AuthResultEvent. Its result comes
 * back through AuthorizationContract into onLoginResult, which hands a response to the view model
 * or shows an error dialog. The phone number itself is submitted to the activity-scoped
 * OnboardingViewModel, so other fragments in the same activity share it.
 */
package com.privatia.shield.onboarding.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import net.openid.appauth.AuthorizationResponse
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import com.privatia.shield.onboarding.domain.model.ConfirmPhoneNumberModel
import app.databinding.OnboardingFragmentBinding
import app.dialog.TextDialogFragment
import app.navigation.ActionLoginToConfirmNumber
import login.ActionLoginToConfirmPhoneNumber
import app.navigation.ActionLoginToOnboardingPager
import app.navigation.ActionSecondFragmentToOtpFragment
import app.navigation.FragmentEditorActionListener
import app.navigation.LoginFragmentBase
import app.navigation.PhoneConfirmListener
import login.PolicyLinkSpan
import login.TermsLinkSpan
import app.mail.helpers.navigateSafely
import net.openid.appauth.AuthorizationException
import app.onboarding.OnboardingViewModel
import app.result.ActionResult
import timber.log.Timber
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import progress.ProgressDialog
import app.databinding.loginPrivacyBtn

class LoginFragment : LoginFragmentBase(), PhoneConfirmListener {

    /**
     * Scoped to this fragment, so a new fragment instance gets a fresh LoginViewModel;
     * phoneViewModel below is scoped to the activity instead.
     */
    val authViewModel by viewModels<LoginViewModel>()
    private val phoneViewModel by activityViewModels<OnboardingViewModel>()
    /**
     * Created in onCreateView and shown or cancelled by the isLoading observer; onDestroyView
     * reads it, so it needs onCreateView to have run first.
     */
    private lateinit var mProgressDialog: Dialog

    private lateinit var oAuthResultObserver: ActivityResultLauncher<Intent>

    /**
     * Set to null in onDestroyView, so the views can be released while the fragment itself is
     * kept, for example on the back stack.
     */
    var binding: OnboardingFragmentBinding? = null

    /**
     * Only logs; it triggers no navigation and changes no state.
     */
    override fun onResend() {
        Timber.d("User cancelled otp confirmation")
    }

    override fun onConfirm() {
        Timber.d("navigate to otp code")
        // Joins the country code and the local number after stripping leading zeros; the lookahead
        // keeps the last zero, so "0401" becomes "401" and "000" becomes "0".
        val phoneNumber = "${authViewModel.countryCode.value?.trim()}${
            authViewModel.phoneInput.value?.replaceFirst(
                "^0+(?!$)".toRegex(), ""
            )
        }"
        // With an empty default region, libphonenumber only parses a number written in
        // international form, so the country code value has to carry the leading plus for this
        // parse to succeed.
        authViewModel.navigationEvent.value = LoginViewModel.UiEvent.PhoneNumberValidated(
            authViewModel.phoneUtil.parse(phoneNumber, "")
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The dialog is only created here; the isLoading observer decides when it is shown.
        mProgressDialog = ProgressDialog(context)
        binding = OnboardingFragmentBinding.inflate(inflater, container, false).also {
            val textView = it.loginPrivacyBtn
            val termsSpan = TermsLinkSpan(this)
            val policySpan = PolicyLinkSpan(this)
            // The cast needs both string resources to contain annotation markup, because getText
            // returns a styled SpannedString only when the resource has spans.
            val text = getText(
                if (authViewModel.isSignIn)
                    R.string.LoginFragment_privacy_and_agreements_sign_in
                else R.string.LoginFragment_privacy_and_agreements_sign_up
            ) as SpannedString
            val annotations = text.getSpans(0, text.length, Annotation::class.java)
            val clickableSpans = SpannableString(text)
            // Attach the click handlers to the annotated parts of the agreement text
            for (annotation in annotations) {
                // Only annotations whose key is "terms" get a click span, and then only if their
                // value is "policy" or "terms"; any other annotation is left as plain text.
                if (annotation.key == "terms") {
                    when (annotation.value) {
                        "policy" -> clickableSpans.setSpan(
                            policySpan,
                            text.getSpanStart(annotation),
                            text.getSpanEnd(annotation),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        "terms" -> clickableSpans.setSpan(
                            termsSpan,
                            text.getSpanStart(annotation),
                            text.getSpanEnd(annotation),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            textView.setText(clickableSpans)
            // Without LinkMovementMethod the TextView does not send taps to the clickable spans,
            // so the links would not respond.
            textView.movementMethod = LinkMovementMethod.getInstance()
            it.viewModel = authViewModel
            it.lifecycleOwner = this
        }
        return binding!!.root
    }

    /**
     * A null result means the flow was cancelled or returned no data, and nothing happens. When a
     * result arrives, a response and an exception are each handled independently of the other.
     */
    private fun onLoginResult(result: AuthorizationResult?) {
        if (result != null) {
            result.response?.also { authResponse ->
                authViewModel.onAuthResponse(authResponse)
            }

            result.exception?.also { exception ->
                val message: String? = exception.errorDescription
                    ?: context?.getString(R.string.common_app_error)
                if (message != null) {
                    context?.let { context ->
                        val parent = parentFragment
                        // The "ShowMessage" tag check keeps repeated failures from stacking
                        // several dialogs, and nothing is shown when this fragment has no parent.
                        if (parent != null &&
                            parent.childFragmentManager.findFragmentByTag("ShowMessage") == null
                        ) {
                            val dialog = TextDialogFragment.newInstance(
                                null, message, context.getString(R.string.ok)
                            )
                            // showNow throws once the parent's state has been saved, so after that
                            // point the error is dropped silently.
                            if (!parent.isStateSaved) {
                                dialog.showNow(parent.childFragmentManager, "ShowMessage")
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The launcher is registered again each time the view is created, and this runs before the
        // fragment starts, which registration requires.
        oAuthResultObserver =
            registerForActivityResult(AuthorizationContract(), ::onLoginResult)
        authViewModel.navigationEvent.observe(viewLifecycleOwner) { event ->
            event?.also {
                // Clearing the value before handling makes each event run once, so the observer
                // does not replay it when it re-attaches after a view recreation.
                authViewModel.navigationEvent.value = null
                when (event) {
                    is LoginViewModel.UiEvent.PhoneNumberValidated -> {
                        // The number is stored in the activity-scoped view model before
                        // navigating, so the OTP screen can read it.
                        phoneViewModel.submitPhoneNumber(
                            phoneNumber = event.phoneNumber,
                            userIdToken = null,
                            isSignIn = authViewModel.isSignIn
                        )
                        findNavController().navigateSafely(
                            ActionSecondFragmentToOtpFragment(
                                authViewModel.isSignIn, true
                            )
                        )
                    }

                    is LoginViewModel.UiEvent.PhoneSubmittedEvent -> {
                        findNavController().navigateSafely(
                            ActionLoginToConfirmNumber(
                                event.phoneNumber,
                                authViewModel.isSignIn
                            )
                        )
                    }

                    is LoginViewModel.UiEvent.AuthResultEvent -> {
                        // Only a successful result carries an intent to launch; any other result
                        // is ignored here.
                        when (val result = event.result) {
                            is ActionResult.Success -> oAuthResultObserver.launch(result.intent)
                            else -> {}
                        }
                    }

                    is LoginViewModel.UiEvent.ShowPrivacyPolicy -> activity?.let { activity ->
                        PolicyViewerActivity.startActivity(
                            activity, authViewModel.privacyLinks.getLinks().privacyPolicyUrl, true
                        )
                    }

                    is LoginViewModel.UiEvent.ShowTermsOfService -> activity?.let { activity ->
                        authViewModel.privacyLinks.getLinks()
                        PolicyViewerActivity.startActivity(
                            activity,
                            "https://policies.example/toc.pdf",
                            isPrivacyPolicy = false
                        )
                    }

                    is LoginViewModel.UiEvent.SocialLogin -> {
                        authViewModel.onSocialUserLoggedIn(
                            idToken = event.idToken,
                            accessToken = event.accessToken,
                            authProvider = event.authProvider
                        )
                    }

                    is LoginViewModel.UiEvent.PrefillNumbers -> {
                        val phoneUtil = PhoneNumberUtil.getInstance()
                        val numbers = event.phoneNumbers
                        // Entries that fail to parse are dropped; "FI" is only the default region
                        // used for numbers written without an international prefix.
                        val ambiguities = numbers.mapNotNull {
                            try {
                                phoneUtil.parse(
                                    it,
                                    "FI"
                                )
                            } catch (ignored: Exception) {
                                null
                            }

                        }.filter {
                            // Keeps only numbers whose country code is 358 and writes them in
                            // E.164 form; duplicate entries are not merged.
                            it.countryCode == 358
                        }.map {
                            phoneUtil.format(it, PhoneNumberUtil.PhoneNumberFormat.E164)
                        }
                        // The count of kept numbers picks the model: none gives NoPrefillNumber,
                        // one gives SinglePrefillNumber, and two or more give
                        // MultiplePrefillNumber, even if the two are the same number.
                        val model = when {
                            ambiguities.isEmpty() -> ConfirmPhoneNumberModel.NoPrefillNumber(
                                event.userIdToken
                            )

                            ambiguities.size == 1 -> ConfirmPhoneNumberModel.SinglePrefillNumber(
                                event.userIdToken, ambiguities.first()
                            )

                            else -> ConfirmPhoneNumberModel.MultiplePrefillNumber(
                                userIdToken = event.userIdToken, numbers = ambiguities
                            )
                        }
                        findNavController().navigateSafely(
                            ActionLoginToConfirmPhoneNumber(
                                model, authViewModel.isSignIn
                            )
                        )
                    }

                    LoginViewModel.UiEvent.ShowPrivacyList -> PolicyBottomSheet().show(
                        childFragmentManager, "PrivacyList"
                    )

                    is LoginViewModel.UiEvent.UserStateChecked -> {
                        // Instead of navigating directly, both branches post a follow-up event
                        // into the same LiveData, which this observer then handles on its next
                        // pass.
                        if (event.userState.requiresOnboarding(requireContext())) {
                            authViewModel.navigationEvent.value =
                                LoginViewModel.UiEvent.NavigateToOnboarding(event.userState)
                        } else {
                            // Completes onboarding in the view model before Finished is posted, so
                            // it has run by the time this activity finishes.
                            authViewModel.onOnboardingCompleted()
                            authViewModel.navigationEvent.value =
                                LoginViewModel.UiEvent.Finished
                        }
                    }

                    is LoginViewModel.UiEvent.NavigateToOnboarding -> {
                        findNavController().navigateSafely(
                            ActionLoginToOnboardingPager(event.userState)
                        )
                    }

                    is LoginViewModel.UiEvent.Finished -> {
                        activity?.let {
                            // Starts the main activity before finishing this one, so the task is
                            // never left empty.
                            MainActivity.start(it, null)
                        }
                        activity?.supportFinishAfterTransition()
                    }

                    LoginViewModel.UiEvent.NavigateBack -> findNavController().popBackStack()

                    LoginViewModel.UiEvent.ResetEvent -> {
                        context?.let {
                            // Only a short toast with the platform's generic OK text is shown; it
                            // triggers no navigation.
                            Toast.makeText(it, android.R.string.ok, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }

        binding!!.codeInput.setOnEditorActionListener(
            FragmentEditorActionListener(
                this, 0
            )
        )

        // The value is cleared only when a context is available, so an error that arrives while
        // the fragment is detached stays pending until it can be shown.
        authViewModel.errorMessage.observe(viewLifecycleOwner) { error ->
            error?.also {
                context?.let { context: Context ->

                    authViewModel.errorMessage.value = null
                    val msg: String = when (error) {
                        is LoginViewModel.ErrorMessage.ResourceMessage -> context.getString(error.messageRes)
                        is LoginViewModel.ErrorMessage.TextMessage -> error.message
                    }
                    // The fragment's context must be a FragmentContextWrapper, or this cast
                    // throws ClassCastException.
                    TextDialogFragment.showMessage(
                        context as FragmentContextWrapper, msg, childFragmentManager, "ErrorMessage"
                    )
                }
            }
        }

        // A true value shows the dialog; on false the dialog is cancelled only if it is showing,
        // and any exception from cancelling is printed and not rethrown.
        authViewModel.isLoading.observe(viewLifecycleOwner) {
            if (it) {
                mProgressDialog.show()
            } else {
                val dialog = mProgressDialog
                try {
                    if (dialog.isShowing) {
                        dialog.cancel()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }

    override fun onDestroyView() {
        // Dismisses the dialog before the view goes away, so its window does not outlive the
        // fragment's view.
        if (mProgressDialog.isShowing) {
            mProgressDialog.dismiss()
        }
        super.onDestroyView()
        binding = null
    }


    /**
     * Passes the prepared authorization intent through unchanged and turns the returned data into
     * an AuthorizationResult.
     */
    class AuthorizationContract : ActivityResultContract<Intent, AuthorizationResult?>() {
        override fun createIntent(context: Context, input: Intent): Intent = input

        override fun parseResult(resultCode: Int, intent: Intent?): AuthorizationResult? {
            // A result is built only for RESULT_OK with data; any other outcome becomes null,
            // which onLoginResult ignores.
            return if (resultCode == Activity.RESULT_OK && intent != null) {
                AuthorizationResult(
                    response = AuthorizationResponse.fromIntent(intent),
                    exception = AuthorizationException.fromIntent(intent)
                )
            } else {
                null
            }
        }
    }

    /**
     * Either field can be null, because each fromIntent call finds its own part of the returned
     * intent or nothing.
     */
    data class AuthorizationResult(
        val response: AuthorizationResponse?,
        val exception: AuthorizationException?
    )

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
