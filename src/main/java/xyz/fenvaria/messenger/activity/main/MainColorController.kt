package xyz.fenvaria.messenger.activity.main

import android.app.Activity
import android.util.TypedValue

/** The colours of the messenger's screens that the conversation colours leave alone. */
class MainColorController(private val activity: Activity) {
    /** The navigation bar takes the window's background colour. */
    fun configureNavigationBarColor() {
        val background = TypedValue()
        if (activity.theme.resolveAttribute(android.R.attr.colorBackground, background, true)) {
            activity.window.navigationBarColor = background.data
        }
    }

    companion object {
        /** Colours the activity's bars for the messenger's screens. */
        fun colorActivity(activity: Activity) = MainColorController(activity).configureNavigationBarColor()
    }
}
