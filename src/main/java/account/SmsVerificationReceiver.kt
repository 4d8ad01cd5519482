package account

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.privatia.shield.more.account.ui.DeleteAccountFragment

/**
 * DeleteAccountFragment's receiver of the SMS user-consent broadcast: a retrieved message's consent
 * intent goes to the fragment's consentLauncher, whose handler reads the code from the message.
 */
class SmsVerificationReceiver(private val fragment: DeleteAccountFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val status = intent.extras?.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
        if (status.statusCode == CommonStatusCodes.SUCCESS) {
            fragment.consentLauncher?.launch(intent.getParcelableExtra(SmsRetriever.EXTRA_CONSENT_INTENT) ?: return)
        }
    }
}
