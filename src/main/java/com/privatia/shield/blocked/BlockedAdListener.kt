package com.privatia.shield.blocked

import android.view.View
import com.privatia.shield.R

/** Shows the home's ad template once its ad has loaded (written from BlockedFragment). */
class BlockedAdListener(private val fragment: BlockedFragment) : () -> Unit {
    override fun invoke() {
        fragment.view?.findViewById<View>(R.id.ad_template)?.visibility = View.VISIBLE
    }
}
