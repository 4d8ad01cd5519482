package xyz.fenvaria.messenger.shared.util

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager

/** The phone's active SIM cards, read once at the start (needs READ_PHONE_STATE). */
object DualSimUtils {
    var availableSims: List<SubscriptionInfo> = emptyList()
        private set

    @SuppressLint("MissingPermission")
    fun init(context: Context) {
        availableSims = context.getSystemService(SubscriptionManager::class.java)?.activeSubscriptionInfoList.orEmpty()
    }
}
