/*
 * Reads its texts and its tag from the arguments and binds them into the data-binding layout. It
 * then gives the layout a listener, and both buttons end in answer. answer posts the fragment
 * result, tells a NativeAdProvider parent of the choice, and dismisses the dialog.
 */
package com.privatia.shield.core.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResult
import app.databinding.DialogStmlYesNoBinding
import app.dialog.BaseDialogFragment
import app.dialog.DialogState
import app.dialog.StmlYesNoDialogArgs
import com.privatia.shield.R
import dialogs.NativeAdProvider

/**
 * Yes/no dialog built from StmlYesNoDialogArgs. The choice goes to the host as a fragment result
 * under the args' tag: RESULT_CONFIRMED true for yes, false for no; a permission prompt's host hears it too.
 */
class StmlYesNoDialog : BaseDialogFragment() {

    /**
     * Adds nothing to DialogState; the listener object set on the binding below implements it.
     */
    interface Listener : DialogState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // requireArguments throws if the dialog was shown without arguments.
        val args = StmlYesNoDialogArgs.fromBundle(requireArguments())
        val binding: DialogStmlYesNoBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_stml_yes_no, container, false)
        binding.setTitleText(getString(args.title))
        binding.setMessageText(getString(args.body))
        binding.setConfirmText(getString(args.yes))
        binding.setCancelText(getString(args.no))
        binding.setExtraText(args.tag)
        binding.setDialogListener(object : Listener {
            override fun onConfirm() = answer(args.tag, true)

            // A cancel that carries an extra sends its result under that extra as the key, and
            // otherwise under the tag. A confirm always uses the tag.
            override fun onCancel(extra: String?) = answer(extra ?: args.tag, false)
        })
        return binding.root
    }

    /**
     * The steps run in this order. First the result is set. Then a NativeAdProvider parent hears
     * onPermissionTagClicked on yes or onPermissionDenied on no. Last, the dialog closes.
     */
    private fun answer(tag: String, confirmed: Boolean) {
        setFragmentResult(tag, bundleOf(RESULT_CONFIRMED to confirmed))
        (parentFragment as? NativeAdProvider)?.let { if (confirmed) it.onPermissionTagClicked(tag) else it.onPermissionDenied() }
        dismiss()
    }

    companion object {
        /**
         * The Bundle key of the Boolean choice in the fragment result.
         */
        const val RESULT_CONFIRMED = "confirmed"
    }
}
