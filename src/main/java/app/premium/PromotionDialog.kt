/*
 * Shows a promotional dialog with a title, a subtitle, a body and one action, built through
 * PromotionDialogFactory. The texts travel in the fragment arguments and are read in onCreate.
 * onCreateView then sets them on the data-binding layout, together with a state object that
 * handles the dismiss and confirm actions. The caller's listener is kept only in a field, and only
 * its onConfirm is ever invoked, just before the dialog closes.
 */
package app.premium

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import app.databinding.BaseFormBinding
import app.dialog.BaseDialogFragment

internal class PromotionDialog : BaseDialogFragment() {

    private var title: String? = null
    private var subtitle: String? = null
    private var body: String? = null
    private var actionLabel: String? = null
    private var listener: PromotionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is not stored in the arguments, so a dialog the system recreates (for
        // example after a configuration change) has none and closes itself rather than show a
        // confirm action that does nothing.
        if (listener == null) dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, all four texts stay null and the layout receives them as they are.
        arguments?.let { args ->
            title = args.getString(ARG_TITLE)
            subtitle = args.getString(ARG_TITLE_2)
            body = args.getString(ARG_BODY)
            actionLabel = args.getString(ARG_ACTION)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = BaseFormBinding.inflate(inflater, container, false)
        binding.state = object : PromotionListener {
            override fun onDismiss() {
                this@PromotionDialog.dismiss()
            }

            // The listener runs before dismiss, so the caller acts while the dialog is still
            // attached.
            override fun onConfirm() {
                this@PromotionDialog.listener?.onConfirm()
                this@PromotionDialog.dismiss()
            }
        }
        binding.title = title
        binding.title2 = subtitle
        binding.body = body
        binding.action = actionLabel
        return binding.root
    }

    interface PromotionListener {
        fun onDismiss()
        fun onConfirm()
    }

    /**
     * Builds the dialog with its texts in the arguments and its listener set directly on the
     * instance.
     */
    object PromotionDialogFactory {
        fun newInstance(
            title: String?,
            subtitle: String?,
            body: String,
            actionLabel: String,
            listener: PromotionListener?
        ): PromotionDialog {
            val args = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_TITLE_2, subtitle)
                putString(ARG_BODY, body)
                putString(ARG_ACTION, actionLabel)
            }
            return PromotionDialog().also {
                it.arguments = args
                it.listener = listener
            }
        }

        fun show(
            context: Context?,
            @StringRes title: Int,
            @StringRes subtitle: Int,
            @StringRes body: Int,
            @StringRes actionLabel: Int,
            fragmentManager: FragmentManager,
            confirmAction: () -> Unit
        ) {
            // Without a context no strings can be resolved, so nothing is shown.
            if (context == null) return
            // This is skipped when a fragment with this tag is already in the manager, so repeated
            // calls do not stack copies of the dialog.
            if (fragmentManager.findFragmentByTag(PROMOTION_DIALOG) == null) {
                val titleText = context.getString(title)
                val subTitleText = context.getString(subtitle)
                val bodyText = context.getString(body)
                val actionLabelText = context.getString(actionLabel)
                this.newInstance(
                    title = titleText,
                    subtitle = subTitleText,
                    body = bodyText,
                    actionLabel = actionLabelText,
                    listener = object : PromotionListener {
                        // Closing needs no action from the caller; the dialog dismisses itself.
                        override fun onDismiss() {
                        }

                        override fun onConfirm() {
                            confirmAction.invoke()
                        }
                    }
                ).showNow(fragmentManager, PROMOTION_DIALOG)
            }
        }

    }

    companion object {
        /**
         * One tag is used both to show the dialog and to detect one already showing; each ARG key
         * pairs a text with its argument entry.
         */
        private const val PROMOTION_DIALOG = "PremiumPromotion"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_TITLE_2 = "arg_title_2"
        private const val ARG_BODY = "arg_body"
        private const val ARG_ACTION = "arg_action"
    }
}
