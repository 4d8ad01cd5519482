package xyz.fenvaria.messenger.shared.util

import android.content.Context
import android.content.Intent

/** The unread count on the launcher icon, sent to launchers that show badges. */
class UnreadBadger(private val context: Context) {
    fun clearCount() {
        context.sendBroadcast(
            Intent("android.intent.action.BADGE_COUNT_UPDATE")
                .putExtra("badge_count", 0)
                .putExtra("badge_count_package_name", context.packageName)
        )
    }
}
