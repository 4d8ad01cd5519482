/*
 * A two-button confirmation dialog. Confirm calls RemoveAccountListener.onConfirm and then
 * dismisses, while cancel only dismisses. The listener lives only in a public field that the
 * caller sets, so a dialog without one dismisses itself when its view is created.
 */
package account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.BaseDialogFragment
import app.databinding.DualButtonBinding

class RemoveAccountDialogFragment : BaseDialogFragment() {
    var listener: RemoveAccountListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // dismiss does not end this method, so the view is still inflated and returned below.
        if (listener == null) {
            dismiss()
        }

        val binding: DualButtonBinding =
            DualButtonBinding.inflate(
                inflater,
                container,
                false
            )

        binding.viewState = object : RemoveAccountDialogActions {
            override fun onCancel() {
                dismiss()
            }

            override fun onConfirm() {
                listener?.onConfirm()
                dismiss()
            }
        }

        return binding.root
    }

    interface RemoveAccountDialogActions {
        fun onCancel()
        fun onConfirm()
    }

    interface RemoveAccountListener {
        fun onConfirm()
    }

    companion object {
        const val defaultValue : Int = 0
    }
}
