package xyz.fenvaria.messenger.activity.main

import android.app.Activity
import android.view.WindowManager

/** The window flags of the messenger's main screen. */
object MainInsetController {
    /** The app draws the status and navigation bars' backgrounds itself, in the screen's colours. */
    fun applyWindowStatusFlags(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }
}
