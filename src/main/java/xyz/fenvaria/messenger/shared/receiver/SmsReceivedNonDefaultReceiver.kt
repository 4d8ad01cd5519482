/*
 * Reacts to SMS_RECEIVED broadcasts. onReceive ignores other actions and returns early unless the
 * feature flag allows it. It then builds one sender, body and timestamp from the intent's parts.
 * It hands these to SmsReceivedHandler on an IO coroutine and keeps the broadcast open with
 * goAsync until that work ends.
 */
package xyz.fenvaria.messenger.shared.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import app.integration.FirebaseBlockingAnalytics
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import datasource.FilterSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import xyz.fenvaria.messenger.shared.util.SmsReceivedHandler

/**
 * The incoming SMS broadcast (SMS_RECEIVED), which reaches the app whether or not it is the phone's
 * SMS app. With the messenger feature on, each message (its parts joined) goes to SmsReceivedHandler.
 */
class SmsReceivedNonDefaultReceiver : BroadcastReceiver() {

    /**
     * Lets code that only has the application context fetch these two singleton bindings through
     * EntryPointAccessors.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface SmsReceivedNonDefaultReceiverEntryPoint {
        fun filterSource(): FilterSource
        fun blockingAnalytics(): FirebaseBlockingAnalytics
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Telephony.Sms.Intents.SMS_RECEIVED_ACTION) return
        val app = context.applicationContext
        if (!EntryPointAccessors.fromApplication(app, SmsReceivedHandler.SmsReceivedHandlerEntryPoint::class.java)
                .featureController().hasSmsMessengerFeature()) return
        // A long SMS arrives as several parts. A missing array or null entries reduce to an empty
        // list here.
        val parts = Telephony.Sms.Intents.getMessagesFromIntent(intent).orEmpty().filterNotNull()
        // With no parts there is no sender, so the broadcast is dropped.
        val address = parts.firstOrNull()?.displayOriginatingAddress ?: return
        // Parts are joined with no separator: "Hel", "lo " and "there" give "Hello there".
        val body = parts.joinToString("") { it.displayMessageBody.orEmpty() }
        val timestamp = parts.first().timestampMillis
        // Keeps the broadcast alive after onReceive returns, so the coroutine can finish its work.
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                SmsReceivedHandler.handle(app, address, body, timestamp)
            } finally {
                // Always signals completion, even if the handler throws, so the pending broadcast
                // is released.
                pending.finish()
            }
        }
    }
}
