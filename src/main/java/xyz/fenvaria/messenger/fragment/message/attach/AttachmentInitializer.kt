package xyz.fenvaria.messenger.fragment.message.attach

import android.view.View

/** A screen's attachment button, written from the shared click listener that hands it the click. */
interface AttachmentInitializer {
    fun onAttachmentClick(view: View)
}
