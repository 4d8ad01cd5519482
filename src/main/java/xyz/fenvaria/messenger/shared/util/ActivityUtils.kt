package xyz.fenvaria.messenger.shared.util

import android.app.Activity
import android.app.ActivityManager
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AppCompatActivity

/** Colours a screen after the conversation it shows. */
object ActivityUtils {
    fun setStatusBarColor(activity: Activity, statusBarColor: Int, toolbarColor: Int) {
        activity.window.statusBarColor = statusBarColor
        (activity as? AppCompatActivity)?.supportActionBar?.setBackgroundDrawable(ColorDrawable(toolbarColor))
    }

    @Suppress("DEPRECATION")
    fun setTaskDescription(activity: Activity, title: String, color: Int) {
        activity.setTaskDescription(ActivityManager.TaskDescription(title, null, color))
    }
}
