/*
 * Shows a dialog that displays the phone number from its navigation arguments and lets the user
 * confirm it or ask for a resend. Neither action is handled here: each is passed to the first
 * fragment in the parent fragment manager that implements PhoneConfirmListener, and the dialog
 * then dismisses itself. The dialog window is made full width and transparent, with no title. When
 * no such fragment exists at attach time, the dialog closes itself straight away.
 */
package com.privatia.shield.onboarding.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import app.databinding.ConfirmNumberBinding
import app.navigation.PhoneConfirmListener
import app.navigation.PhoneConfirmViewModel

class ConfirmNumberDialog : DialogFragment() {

    companion object {
        const val requestCode = 0
    }

    val viewModel by navArgs<PhoneConfirmViewModel>()

    /**
     * Find the listener from the parent fragment manager.
     */
    fun findListener(): PhoneConfirmListener? {
        // find returns the first matching fragment or null, so when two fragments implement the
        // listener only the first in the manager's list is used.
        return parentFragmentManager.fragments.find {
            it is PhoneConfirmListener
        } as? PhoneConfirmListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // dialog can be null here, and then the window styling is skipped while the view is still
        // inflated.
        dialog?.window?.let { window ->
            window.decorView.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Window.requestFeature throws once content has been added to the window, so the
            // exception is swallowed to let view creation go on.
            try {
                window.requestFeature(Window.FEATURE_NO_TITLE)
            } catch (ex: Exception) {
            }
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val binding = ConfirmNumberBinding.inflate(inflater, container, false).also {
            it.phoneNumber = viewModel.phoneNumber
            // The listener is looked up on every tap rather than cached, so it reaches whichever
            // fragment is present at that moment; a missing listener just means the dialog closes
            // without forwarding.
            it.listener = object : PhoneConfirmListener {
                override fun onConfirm() {
                    findListener()?.onConfirm()
                    dismiss()
                }

                override fun onResend() {
                    findListener()?.onResend()
                    dismiss()
                }
            }
        }
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without a listener, neither button could have any effect, so the dialog is dismissed as
        // soon as it attaches.
        if (findListener() == null) {
            dismiss()
        }
    }
}
