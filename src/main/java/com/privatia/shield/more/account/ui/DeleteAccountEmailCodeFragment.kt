/*
 * Runs the screen where the user enters an emailed code to delete their account. onCreate requests
 * the code once. onCreateView builds a clickable support link, clears the error on each edit, and
 * on a completed code posts FailureState to deleteState. onViewCreated observes deleteState,
 * resets it to null, and picks an action by state: FailureState checks the typed code,
 * LoadingState opens an email chooser, SuccessState shows a dialog that cannot be cancelled, and
 * IdleState navigates up.
 */
package com.privatia.shield.more.account.ui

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
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.privatia.shield.R
import dagger.hilt.android.AndroidEntryPoint
import account.DeleteAccountEmailCodeFragmentArgs
import account.DeleteAccountEmailCodeLinkSpan
import account.Hilt_DeleteAccountEmailCodeFragment
import app.dialog.OtpCompletionListener
import app.dialog.TextDialogFragment
import app.mail.helpers.UiUtils
import app.databinding.AccountOtpBinding
import app.databinding.EmailCodeFragmentOtpView

@AndroidEntryPoint
class DeleteAccountEmailCodeFragment : Hilt_DeleteAccountEmailCodeFragment() {

    private val args: DeleteAccountEmailCodeFragmentArgs by navArgs()

    internal val viewModel: DeleteAccountEmailCodeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested once per fragment, not on each view recreation or configuration change.
        if (savedInstanceState == null) {
            viewModel.requestCode()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: AccountOtpBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_delete_account_email_code, container, false)

        // The cast works only if the string resource has markup such as annotation tags, because
        // getText then returns a SpannedString; a plain string would throw ClassCastException
        // here.
        val originalText: SpannedString = getText(R.string.EmailCodeFragment_enter_email_code) as SpannedString
        val annotations = originalText.getSpans(0, originalText.length, Annotation::class.java)
        var spannableString = SpannableString(originalText)

        // Makes the part annotated as support="start" clickable
        for (annotation in annotations) {
            if (annotation.key == "support" && annotation.value == "start") {
                // The SpannableString copies the original text and spans, so offsets read from
                // originalText match positions in the copy.
                spannableString.setSpan(DeleteAccountEmailCodeLinkSpan(this),
                    originalText.getSpanStart(annotation), originalText.getSpanEnd(annotation),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        binding.errorText.text = spannableString
        // Without LinkMovementMethod, taps on the TextView never reach the link span.
        binding.errorText.movementMethod = LinkMovementMethod.getInstance()
        binding.viewModel = viewModel
        // Gives bound LiveData expressions a lifecycle, so the layout updates and stops observing
        // with the view.
        binding.lifecycleOwner = viewLifecycleOwner

        binding.EmailCodeFragmentOtpView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit, even deleting a character, clears the shown error.
                viewModel.errorMessage.value = null
            }
        })

        binding.EmailCodeFragmentOtpView.setOtpCompletionListener(object : OtpCompletionListener {
            override fun onOtpCompleted(otp: String?) {
                activity?.also { UiUtils.hideKeyboard(it) }
                // A null code only hides the keyboard and starts nothing.
                otp ?: return
                // Rather than checking here, this posts FailureState; the observer in
                // onViewCreated reads codeInput and calls checkCode.
                viewModel.deleteState.value = DeleteAccountEmailCodeViewModel.DeleteAccountState.FailureState
            }
        })

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.deleteState.observe(viewLifecycleOwner) { state ->
            if (state == null) {
                return@observe
            }

            // Resets to null before acting, so a value delivered again (for example to a recreated
            // view) is not handled twice; the null check above ignores it.
            viewModel.deleteState.value = null

            if (state == DeleteAccountEmailCodeViewModel.DeleteAccountState.FailureState) {
                // If codeInput is null, nothing is checked and the reset state stays null.
                val otp = viewModel.codeInput.value ?: return@observe
                viewModel.checkCode(otp)
            } else if (state == DeleteAccountEmailCodeViewModel.DeleteAccountState.LoadingState) {
                context?.apply {
                    // ACTION_SENDTO with a mailto URI offers only apps that handle email.
                    val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@company.example", null))
                    startActivity(Intent.createChooser(intent, getString(R.string.send_email)))
                }
            } else if (state == DeleteAccountEmailCodeViewModel.DeleteAccountState.SuccessState) {
                activity?.apply {
                    val dialog = TextDialogFragment.newInstance(
                        getString(R.string.DeleteAccountFragment_dialog_title),
                        getString(R.string.DeleteAccountFragment_dialog_body),
                        getString(R.string.DeleteAccountFragment_dialog_action),
                        DeleteAccountEmailCodeListener(this@DeleteAccountEmailCodeFragment)
                    )

                    // Not cancellable, so the dialog can be closed only through its action, which
                    // goes to DeleteAccountEmailCodeListener.
                    dialog.isCancelable = false
                    // showNow commits at once, so the dialog exists before this callback returns.
                    dialog.showNow(childFragmentManager, "DeleteAccountDialog")
                }
            } else if (state == DeleteAccountEmailCodeViewModel.DeleteAccountState.IdleState) {
                // Pops this screen off the navigation back stack.
                findNavController().navigateUp()
            }
        }
    }
}
