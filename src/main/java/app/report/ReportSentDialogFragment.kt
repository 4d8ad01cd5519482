package app.report

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.databinding.DataBindingUtil
import app.databinding.ReportSentDialogBinding
import com.privatia.shield.R

/**
 * A dialog shown after a report has been sent
 *
 */

class ReportSentDialogFragment : DialogFragment() {

    companion object {
        const val defaultValue = 0
    }

    /**
     * dialog and its window are null when this fragment is embedded rather than shown as a dialog,
     * and then the window setup is skipped.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        //Draw the view dialog and fix the size
        dialog?.window?.let { window ->
            // Assign LayoutParams to the decorView (the root of the dialog window)
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The width fills the screen and the height wraps the content.
            window.decorView.layoutParams = layoutParams // Set LayoutParams to the decorView

            // Set background drawable
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // Remove the default title bar (ActionBar) for the dialog
            try {
                // requestFeature throws once the window content has been set; that exception is
                // swallowed so the dialog still opens.
                window.requestFeature(Window.FEATURE_NO_TITLE)
            } catch (e: Exception) {
                // ignored
            }

            // Set the layout (width and height) for the dialog's window.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // Inflate the layout using data binding
        val binding: ReportSentDialogBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_report_sent, container, false)

        // apply returns the binding, so its root view is what gets returned after the listener is
        // attached.
        return binding.apply {
            // Set onClickListener for the close button
            closeButton.setOnClickListener {
                dismiss()
            }
        }.root
    }
}
