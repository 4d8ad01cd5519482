/*
 * Dispatches a click by the fixed case number a to a target held in b, cast to the type its case
 * expects. Case 1 carries most of the logic: it records the checked state of switch w as vendor
 * consent and restyles the switch when it is off. It then reports the change to listener O as an
 * event, logging an error when O is absent. The other cases clear a search field, run a stored
 * function or hand the click to a static helper.
 */
package com.google.android.material.search

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import colors.ColorResources
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.UI.fragment.n_2
import xyz.fenvaria.messenger.activity.compose.ComposeSendHelper
import xyz.fenvaria.messenger.activity.share.QuickSharePage
import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder

class j_2(@JvmField val b: Any, @JvmField val a: Int) : View.OnClickListener {


    override fun onClick(v: View) {

        when (a) {
            0 -> {
                (b as SearchView).let {
                    // The text is cleared before i() is called.
                    it.v.setText("")
                    it.i()
                }
            }
            1 -> {
                (b as n_2).let {
                    // Consent is stored first, from the current checked state of w, before any
                    // restyling.
                    it.s.updateVendorConsent("general", it.B, it.w.isChecked)
                    if(it.w.isChecked){
                        it.n(it.w)
                    }else{
                        // When the switch is off, the custom colors H and G are used if set, and
                        // each falls back to a resource color when null. Color.parseColor throws
                        // on a string it can't parse.
                        if (it.H != null) {
                            it.w.trackDrawable.setTint(
                                Color.parseColor(it.H)
                            )
                        } else {
                            it.w.trackDrawable.setTint(
                                ContextCompat.getColor(
                                    it.q,
                                    ColorResources.light_greyOT
                                )
                            )
                        }
                        it.w.thumbDrawable.setTint(
                            if (it.G != null) Color.parseColor(it.G) else ContextCompat.getColor(
                                it.q,
                                ColorResources.contentTextColorOT
                            )
                        )
                    }
                    val vendorId = it.v.optString("VendorCustomId")
                    // The event carries the vendor custom id, 1 for checked or 0 for unchecked,
                    // and the same "general" category passed to the consent update.
                    val event = com.lansano.otpublishers.headless.Internal.Event.b(15)
                    event.b = vendorId
                    event.c = if (it.w.isChecked) 1 else 0
                    event.e = "general"
                    val listener = it.O
                    // With no listener the event is dropped and only an error is logged.
                    if (listener != null) {
                        listener.a(event)
                    } else {
                        OTLogger.b(
                            6,
                            "OneTrust",
                            "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks."
                        )
                    }
                }
            }
            // Here b is a stored no-argument function that the click simply runs.
            2 -> {
                (b as () -> Unit).invoke()
            }
            3 -> {
                // Cases 3 and 4 and any other number hand the target and the clicked view to
                // static helpers.
                ComposeSendHelper.identifyButtonClicked(b as ComposeSendHelper, v)
            }
            4 -> {
                QuickSharePage.digestListener(b as QuickSharePage, v)
            }
            else -> {
                MessageViewHolder.digestListener(b as MessageViewHolder, v)
            }
        }
    }

}
