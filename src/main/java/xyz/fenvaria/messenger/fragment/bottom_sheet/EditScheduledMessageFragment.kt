package xyz.fenvaria.messenger.fragment.bottom_sheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The scheduled message's edit sheet, written from its click listener: a click closes it. */
class EditScheduledMessageFragment : BottomSheetDialogFragment() {
    companion object {
        @JvmStatic fun onViewClicked(fragment: EditScheduledMessageFragment, view: View) = fragment.dismiss()
    }
}
