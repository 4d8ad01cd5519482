/*
 * Routes a click to one of several targets by the fixed case number a, casting b_3 to the type
 * each case expects. Case 0 acts on a SearchView, 1 dismisses a bottom sheet and 2 passes the
 * click on to a spinner. Every other number goes to CustomSnoozeFragment along with the clicked
 * view.
 */
package com.google.android.material.search

import android.view.View
import com.privatia.shield.contacts.ui.ReportFormMenuBottomsheet
import com.privatia.shield.email.ui.EmailAccountSetupFragment
import xyz.fenvaria.messenger.fragment.bottom_sheet.CustomSnoozeFragment

class i_2(@JvmField val b_3: Any, @JvmField val a: Int) :
    View.OnClickListener {


    override fun onClick(v: View) {

        when (a) {
            0 -> {
                val searchView = b_3 as SearchView
                // Hide only when the view is not already hidden or hiding.
                if (!searchView.O.equals(SearchView.b.HIDDEN) && !searchView.O.equals(SearchView.b.HIDING)) {
                    searchView.B.j()
                }
            }
            1 -> {
                (b_3 as ReportFormMenuBottomsheet).dismiss()
            }
            // Nothing happens when binding or authSpinner is null; otherwise the spinner receives
            // a click of its own.
            2 -> {
                (b_3 as EmailAccountSetupFragment).binding?.authSpinner?.performClick()
            }
            else -> {
                CustomSnoozeFragment.selectionButtonClicked(b_3 as CustomSnoozeFragment, v)
            }
        }
    }
}
