package xyz.fenvaria.messenger.shared.util

import android.app.Activity
import android.app.ActivityManager
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AppCompatActivity

/** Colours a screen after the conversation it shows. */
object ActivityUtils {
    /** The activity that shows the messenger's conversations: the app's main screen. */
    const val MESSENGER_ACTIVITY = "com.privatia.shield.core.MainActivity"

    /** An intent for the app's own activity of the given class name. */
    fun buildForComponent(className: String): android.content.Intent =
        android.content.Intent().setClassName(com.privatia.shield.BuildConfig.APPLICATION_ID, className)

    fun setStatusBarColor(activity: Activity, statusBarColor: Int, toolbarColor: Int) {
        activity.window.statusBarColor = statusBarColor
        (activity as? AppCompatActivity)?.supportActionBar?.setBackgroundDrawable(ColorDrawable(toolbarColor))
    }

    @Suppress("DEPRECATION")
    fun setTaskDescription(activity: Activity, title: String, color: Int) {
        activity.setTaskDescription(ActivityManager.TaskDescription(title, null, color))
    }
}
