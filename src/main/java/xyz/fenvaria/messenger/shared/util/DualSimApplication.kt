package xyz.fenvaria.messenger.shared.util

import android.content.DialogInterface
import android.telephony.SubscriptionInfo
import android.widget.TextView
import xyz.fenvaria.messenger.shared.data.model.Conversation

/** The SIM a conversation sends from, written from the dialog that picks it. */
class DualSimApplication {
    companion object {
        @JvmStatic fun onSimSelected(conversation: Conversation, label: TextView, sims: List<*>, application: DualSimApplication, dialog: DialogInterface, which: Int) {
            val sim = sims[which] as SubscriptionInfo
            conversation.simSubscriptionId = sim.subscriptionId
            label.text = sim.displayName
        }
    }
}
