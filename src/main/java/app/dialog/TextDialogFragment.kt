/*
 * Shows a text dialog with a title, a body and up to two actions, built through
 * Factory.newInstance. The factory stores the texts, the rearrange flag and an optional confirm
 * color in the fragment arguments, and it sets the listener directly on the instance. onCreate
 * reads the arguments back. onCreateView then binds them into the layout and wires both buttons to
 * the listener, and each button dismisses the dialog. The show helpers do nothing when a fragment
 * with the same tag is already present.
 */
package app.dialog

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import app.databinding.DialogBinding
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import com.privatia.shield.R

class TextDialogFragment : BaseDialogFragment() {
    private var title: String? = null
    private var body: String? = null
    private var action: String? = null
    private var negativeAction: String? = null
    private var rearrangeActions = false
    /**
     * Null means no color was given, and onCreateView then leaves the tertiary button as inflated.
     */
    private var confirmActionColor: Int? = null
    private var listener: ActionListener? = null

    companion object Factory {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_BODY = "arg_body"
        private const val ARG_ACTION = "arg_action"
        private const val ARG_NEGATIVE_ACTION = "arg_negative_action"
        private const val ARG_REARRANGE_ACTIONS = "arg_rearrange_actions"
        private const val ARG_CONFIRM_ACTION_COLOR = "arg_confirm_action_color"

        val factory: Factory get() = this

        fun newInstance(
            title: String?,
            body: String,
            action: String?,
            listener: ActionListener? = null,
            negativeAction: String? = null,
            rearrangeActions: Boolean = false,
            confirmActionColor: Int? = null
        ): TextDialogFragment {
            return TextDialogFragment().also { fragment ->
                fragment.arguments = Bundle().also {
                    it.putString(ARG_TITLE, title)
                    it.putString(ARG_BODY, body)
                    it.putString(ARG_ACTION, action)
                    it.putString(ARG_NEGATIVE_ACTION, negativeAction)
                    it.putBoolean(ARG_REARRANGE_ACTIONS, rearrangeActions)
                    confirmActionColor?.let { color -> it.putInt(ARG_CONFIRM_ACTION_COLOR, color) }
                }
                fragment.listener = listener
            }
        }

        /**
         * The cast makes overload resolution pick the general newInstance instead of this more
         * specific one, which would call itself.
         */
        fun newInstance(title: String?, content: String, positiveButton: String?, positiveListener: PositiveClickListener? = null) =
            newInstance(title, content, positiveButton, positiveListener as ActionListener?)

        fun showResource(
            context: Context?,
            @StringRes messageRes: Int,
            fragmentManager: FragmentManager,
            tag: String,
            listener: ActionListener?
        ) {
            // A null context shows nothing, and a fragment already present under the tag blocks a
            // second copy.
            context?.let { ctx ->
                if (fragmentManager.findFragmentByTag(tag) == null) {
                    val message = ctx.getString(messageRes)
                    // showNow commits at once, so a later call with the same tag finds this
                    // fragment straight away.
                    newInstance(
                            null,
                            message,
                            ctx.getString(R.string.ok),
                            listener
                    ).showNow(fragmentManager, tag)
                }
            }
        }

        /**
         * Same as showResource with no listener, so the buttons only dismiss.
         */
        fun showResourceIn(
            context: FragmentContextWrapper,
            @StringRes messageRes: Int,
            fragmentManager: FragmentManager,
            tag: String
        ) = showResource(context, messageRes, fragmentManager, tag, null)

        /**
         * Like showResource, but it takes ready text; the context supplies only the OK label.
         */
        fun showMessage(
            context: FragmentContextWrapper,
            message: String,
            fragmentManager: FragmentManager,
            tag: String
        ) {
            if (fragmentManager.findFragmentByTag(tag) == null) {
                newInstance(
                        null,
                        message,
                        context.getString(R.string.ok)
                ).showNow(fragmentManager, tag)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            title = bundle.getString(ARG_TITLE)
            body = bundle.getString(ARG_BODY)
            action = bundle.getString(ARG_ACTION)
            negativeAction = bundle.getString(ARG_NEGATIVE_ACTION)
            rearrangeActions = bundle.getBoolean(ARG_REARRANGE_ACTIONS)
            // containsKey is checked because getInt returns 0 for a missing key, which could not
            // be told apart from a stored color 0; newInstance writes the key only for a non-null
            // color.
            confirmActionColor = if (bundle.containsKey(ARG_CONFIRM_ACTION_COLOR)) bundle.getInt(ARG_CONFIRM_ACTION_COLOR) else null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding: DialogBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_stml_text,
            container,
            false
        )

        binding.apply {
            // Each button tells the listener first, if there is one, and then dismisses; with no
            // listener the buttons only close the dialog.
            setActionListener(object : DialogListener {
                override fun onConfirm() {
                    listener?.onConfirm()
                    dismiss()
                }

                override fun onCancel() {
                    listener?.onCancel()
                    dismiss()
                }
            })

            // The binding takes these texts under other names: title goes to the footer text, body
            // to the secondary label, action to the primary label, negativeAction to the hint, and
            // the rearrange flag to the enabled flag.
            setFooterText(title)
            setSecondaryLabel(body)
            setPrimaryLabel(action)
            setHintText(negativeAction)
            setEnabledFlag(rearrangeActions)

        }
        // With a color given, the tertiary button is tinted with it and its enabled shadow matches
        // it, while the disabled shadow uses disabledButtonColor; updateShadowColor then applies
        // both.
        confirmActionColor?.let {
            val hex = ColorStateList.valueOf(it)
            binding.tertiaryButton.apply {
                backgroundTintList = hex
                val disabled = this@TextDialogFragment.resources.getColor(R.color.disabledButtonColor)
                enabledShadowColor = it
                disabledShadowColor = disabled
                updateShadowColor()
            }
        }
        return binding.root
    }

    /** The dialog's action button answers onCancel, its footer button onConfirm (TextDialogBindingImpl.onItemClicked). */
    interface ButtonListener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * The listener type that the factory and the fragment hold; it adds nothing to ButtonListener.
     */
    interface ActionListener : ButtonListener

    interface DialogListener : ActionListener {
        // The delete-account screen's error dialog answers under these names.
        fun onPositiveButtonClick(text: String?) {}
        fun onNegativeButtonClick(text: String?) {}
        /**
         * Following the button mapping above, the footer button ends in onNegativeButtonClick and
         * the action button in onPositiveButtonClick, both always with null text.
         */
        override fun onConfirm() = onNegativeButtonClick(null)
        override fun onCancel() = onPositiveButtonClick(null)
    }

    /** An ActionListener under the positive/negative names some callers use. */
    interface PositiveClickListener : ActionListener {
        fun onPositiveClick()
        fun onNegativeClick()
        /**
         * The same crossing: the footer button ends in onNegativeClick and the action button in
         * onPositiveClick.
         */
        override fun onConfirm() = onNegativeClick()
        override fun onCancel() = onPositiveClick()
    }
}
