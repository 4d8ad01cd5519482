package xyz.fenvaria.messenger.activity.main

import android.app.Activity
import xyz.fenvaria.messenger.shared.util.PermissionsUtils

object MainPermissionHelper {
    const val REQUEST_DEFAULT_SMS = 42

    /** Asks the system to make this app the SMS app, unless it is already. */
    fun requestDefaultSmsApp(activity: Activity) {
        PermissionsUtils.getDefaultSmsAppIntent(activity)?.let { activity.startActivityForResult(it, REQUEST_DEFAULT_SMS) }
    }
}
