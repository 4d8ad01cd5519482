package xyz.fenvaria.messenger.shared.receiver

import app.integration.FirebaseBlockingAnalytics
import datasource.FilterSource

/** The SMS receiver of a non-default messenger: its way into the application component (the graph implements it). */
class SmsReceivedNonDefaultReceiver {
    interface SmsReceivedNonDefaultReceiverEntryPoint {
        fun filterSource(): FilterSource
        fun blockingAnalytics(): FirebaseBlockingAnalytics
    }
}
