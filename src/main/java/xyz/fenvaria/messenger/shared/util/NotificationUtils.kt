package xyz.fenvaria.messenger.shared.util

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object NotificationUtils {
    /** Clears every notification the app shows. */
    fun cancelAll(context: Context) {
        NotificationManagerCompat.from(context).cancelAll()
    }
}
