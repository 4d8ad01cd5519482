/*
 * Shows a full-width, transparent, untitled dialog built from a button-pair layout and forwards
 * the user's choice to an externally set OnboardingCallback. Each choice goes through a wrapper
 * callback that first calls the listener and then dismisses the dialog. The listener must be
 * assigned before the fragment attaches, or the dialog closes itself at once. The listener is
 * cleared in onDestroyView, so each new show needs it assigned again.
 */
package app.onboarding

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.databinding.ButtonPairBinding

class ConfirmNotInPhonebookDialog : DialogFragment() {

    /**
     * Not saved in the fragment's arguments or state, so a recreated instance starts with null
     * here.
     */
    var listener: OnboardingCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without a listener no choice could be reported, so the dialog closes before showing
        // anything.
        if (listener == null) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (dialog != null) {
            val window = dialog?.window
            window?.decorView?.layoutParams = ViewGroup.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // requestFeature throws once window content has been set; that exception is ignored so
            // the layout setup below still runs.
            try {
                window?.requestFeature(Window.FEATURE_NO_TITLE)
            } catch (e: Exception) {
            }
            window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        val binding: ButtonPairBinding =
            ButtonPairBinding.inflate(
                inflater,
                container,
                false
            )

        // With arguments present but no "switch_id" key, getInt yields 0; with no arguments at
        // all, null is passed.
        binding.setSelectedId(getArguments()?.getInt("switch_id"))
        // Every handler method calls the listener first and then dismisses, so the caller sees the
        // choice before the dialog closes.
        binding.setHandler(object : OnboardingCallback {
            override fun onComplete() {
                listener?.onComplete()
                dismiss()
            }

            override fun goToPage(pageIndex: Int) {
                listener?.goToPage(pageIndex)
                dismiss()
            }

        })

        return binding.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listener = null
    }

    companion object {
        val DEFAULT_INDEX = 0
    }

}
