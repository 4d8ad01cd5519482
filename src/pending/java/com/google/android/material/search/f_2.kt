/*
 * Dispatches a click to one of several unrelated targets, chosen by the case number a, which is
 * fixed at construction. onClick casts b to the type that case expects, so a target of any other
 * type makes the cast throw when the click happens. Any number other than 0 to 4 goes to the
 * NotificationAlertsPreference branch.
 */
package com.google.android.material.search

import android.view.View
import com.lansano.otpublishers.headless.UI.fragment.i0_2
import com.lansano.otpublishers.headless.UI.fragment.k_2
import com.lansano.otpublishers.headless.UI.fragment.t0_2
import xyz.fenvaria.messenger.activity.notification.ReplySender
import xyz.fenvaria.messenger.view.preference.NotificationAlertsPreference

/**
 * Click listener that hands the click to [b] in the way selected by [a].
 */
class f_2(@JvmField val b: Any, @JvmField val a: Int): View.OnClickListener {


    override fun onClick(v: View) {

        when(a){
            0 -> {
                (b as SearchView).k()
            }
            1 -> {
                (b as k_2).p("Banner - Close", true)
            }
            2 -> {
                (b as i0_2).a()
            }
            3 -> {
                // The fragment is dismissed before j(6) is called on w, and that call is skipped
                // when w is null.
                val fragment = b as t0_2
                fragment.dismiss()
                fragment.w?.j(6)
            }
            // This case and the last both pass the target and the clicked view to a static helper.
            4 -> ReplySender.digestListener(b as ReplySender, v)
            else -> NotificationAlertsPreference.digestListener(b as NotificationAlertsPreference, v)
        }
    }

}
