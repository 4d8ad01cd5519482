/*
 * Gates Firebase messaging on the user's subscription: intents reach the base handling only when
 * allowed, data messages become local notifications for subscribed users, and a new token is
 * queued for sending only while subscribed.
 */
package com.privatia.shield.core.service

import android.content.Intent
import com.google.firebase.messaging.NotificationParams
import com.google.firebase.messaging.RemoteMessage
import com.privatia.shield.core.service.notifications.NotificationUtils
import app.integration.BaseFcmService
import javax.inject.Inject
import repository.AuthRepository

class StmlFcmService : BaseFcmService() {

    @Inject lateinit var loginRepository: AuthRepository

    override fun handleIntent(intent: Intent) {
        // Notification messages for an unsubscribed user are dropped, while missing extras, an
        // active subscription or a non-notification payload all send the intent to the base
        // handler.
        if (
            (intent.extras == null || loginRepository.isSubscribed())
            || !NotificationParams.isNotification(intent.extras!!)
        ) {
            super.handleIntent(intent)
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        if (loginRepository.isSubscribed()) {
            NotificationUtils.showNotification(
                context = applicationContext,
                title = message.data.getOrDefault("title", ""),
                body = message.data.getOrDefault("body", ""),
                navigation = message.data["targetScreen"].let {
                    // PREMIUM_SECTION opens subscriptions; any other target, or none, opens the
                    // home screen.
                    if (it == "PREMIUM_SECTION") NotificationUtils.Navigation.Subscriptions
                    else NotificationUtils.Navigation.HomeScreen
                },
            )
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        if (loginRepository.isSubscribed()) {
            FcmTokenSendWork.Scheduler.enqueue(applicationContext)
        }
    }
}
