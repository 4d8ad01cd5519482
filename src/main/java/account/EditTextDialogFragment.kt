/*
 * Shows a single text-input dialog and hands any non-blank submitted text to a result listener.
 * The dialog's title, initial text and length limits come from an arguments Bundle.
 * EditTextDialogFactory.newInstance writes that Bundle, which onCreate reads back, and sets the
 * listener, which is kept only in a field. onCreateView sizes the window to full width, binds the
 * values into InputFieldBinding and wires EditTextActions so submit and cancel close the dialog. A
 * fragment that attaches without a listener dismisses itself.
 */
package account

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.databinding.InputFieldBinding

class EditTextDialogFragment : DialogFragment() {
    private var text: String? = null
    private var label: String? = null
    private var lines = 1
    /**
     * These defaults hold only when there are no arguments; once arguments exist, a missing int
     * key reads as 0.
     */
    private var maxLength = 100

    /**
     * The listener is not saved in the arguments, so a fragment instance the framework recreates
     * has none.
     */
    private var listener: EditTextResultListener? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With no listener, a submitted value would have nowhere to go, so the dialog closes as
        // soon as it attaches.
        if (listener == null) {
            dismiss()
            return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            text = it.getString("arg_text")
            label = it.getString("arg_label")
            lines = it.getInt("arg_lines")
            maxLength = it.getInt("arg_edit_text_max_length")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        //-- Set Window Size
        dialog?.window?.apply {
            decorView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // requestFeature can throw once content has been added; any exception here is
            // swallowed so view creation goes on.
            try {
                requestFeature(Window.FEATURE_NO_TITLE)
            } catch (ex: Exception) {
            }

            // This sets the window itself to full width and wrapped height, on top of the decor
            // view's layout params.
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        val binding: InputFieldBinding =
            InputFieldBinding.inflate(
                inflater,
                container,
                false
            )

        binding.apply {
            title = label
            message = text
            // The lines argument is bound to the layout's minLength variable.
            minLength = lines
            this.maxLength = this@EditTextDialogFragment.maxLength

            inputMode = object : EditTextActions {
                override fun onCancel() {
                    dismiss()
                }

                // Blank or null input is ignored and the dialog stays open; only non-blank text
                // reaches the listener, after which the dialog is dismissed.
                override fun onSubmit(text: String?) {
                    if (!text.isNullOrBlank()) {
                        listener?.onSubmit(text)
                        dismiss()
                    }
                }
            }
            executePendingBindings()
        }

        binding.inputField.showKeyboard(150L)

        return binding.root
    }

    interface EditTextActions {
        fun onSubmit(text: String?)
        fun onCancel()
    }

    interface EditTextResultListener {
        fun onSubmit(text: String)
    }

    /**
     * Builds the dialog: it stores the values under the keys onCreate reads and sets the listener
     * on the new instance.
     */
    object EditTextDialogFactory {
        fun newInstance(
            message: String?,
            label: String, minLength: Int,
            maxLength: Int,
            listener: EditTextResultListener
        ): EditTextDialogFragment {
            return EditTextDialogFragment().apply {
                this.arguments = Bundle().apply {
                    putString("arg_text", message)
                    putString("arg_label", label)
                    // minLength is stored under "arg_lines", which onCreate loads into lines.
                    putInt("arg_lines", minLength)
                    putInt("arg_edit_text_max_length", maxLength)
                }

                this.listener = listener
            }
        }
    }

    companion object {
        const val defaultValue : Int = 0
    }
}
