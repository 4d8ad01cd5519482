/*
 * Shows a bottom sheet offering to report either by emails or by phone numbers, and forwards each
 * choice to the hosting activity when that activity implements ClickEventListener. The two send
 * buttons do nothing when it does not, and the sheet stays open after either choice; only the
 * close button dismisses it.
 */
package com.privatia.shield.contacts.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.privatia.shield.databinding.BottomsheetReportFormMenuBinding
import app.contacts.edit.ReportFormMenuBottomsheetArgs

class ReportFormMenuBottomsheet : BottomSheetDialogFragment() {

    private val args: ReportFormMenuBottomsheetArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = BottomsheetReportFormMenuBinding.inflate(inflater, container, false)
        binding.apply {
            reportFormMenuBottomsheetEmailsBtn.setOnClickListener {
                clickEventListener?.sendEmails()
            }
            reportFormMenuBottomsheetPhoneNumbersBtn.setOnClickListener {
                clickEventListener?.sendPhoneNumbers()
            }
            reportFormMenuBottomsheetCloseBtn.setOnClickListener {
                dismiss()
            }
        }
        return binding.root
    }

    interface ClickEventListener {
        fun sendEmails()
        fun sendPhoneNumbers()
    }

    /**
     * Resolved on each click rather than stored, so it reflects the activity attached at that
     * moment and is null once the fragment is detached.
     */
    private val clickEventListener: ClickEventListener?
        get() = activity as? ClickEventListener
}
