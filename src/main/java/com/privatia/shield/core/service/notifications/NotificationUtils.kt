package com.privatia.shield.core.service.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import com.privatia.shield.R
import com.privatia.shield.core.RoutingActivity
import kotlinx.parcelize.Parcelize
import java.security.SecureRandom

/**
 * Builds and posts one notification; a tap opens RoutingActivity, carrying the optional navigation
 * target.
 */
object NotificationUtils {
    @JvmStatic
    fun showNotification(context: Context, title: String, body: String, navigation: Navigation?) {
        // Intent to handle notification click
        val intent = Intent(context, RoutingActivity::class.java).apply {
            if (navigation != null) {
                // With a null navigation the intent carries no extra, so the opened activity gets
                // no destination.
                putExtra("navigation_extra", navigation)
            }
        }

        // FLAG_IMMUTABLE keeps the intent's extras fixed once handed to the system; FLAG_ONE_SHOT
        // lets it fire only once. Extras take no part in matching, so each notification asks with
        // a request code of its own, else the system hands back an earlier one's intent.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            context,
            SecureRandom().nextInt(),
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val bigTextStyle = NotificationCompat.BigTextStyle()
            .setBigContentTitle(title)
            .bigText(body)
        // On API 26 and up, sound and priority come from the notification channel, not from these
        // builder settings.
        val notificationBuilder = NotificationCompat.Builder(context, "firebase_channel")
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(bigTextStyle)
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Since android Oreo (API level 26), notification channel needs to be created
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "firebase_channel",
                context.getString(R.string.firebase_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // Recreating an existing channel keeps the options the user set, so this can run on
            // every call.
            notificationManager.createNotificationChannel(channel)
        }
        // A random id keeps each notification separate instead of replacing the previous one.
        val id: Int = SecureRandom().nextInt()
        // Show the notification
        notificationManager.notify(id, notificationBuilder.build())
    }

    /**
     * Parcelable so it can travel as an intent extra; each destination is an object and carries no
     * data.
     */
    sealed class Navigation : Parcelable {
        @Parcelize
        object BlockSettings : Navigation()

        @Parcelize
        object HomeScreen : Navigation()

        @Parcelize
        object Subscriptions : Navigation()
    }
}
