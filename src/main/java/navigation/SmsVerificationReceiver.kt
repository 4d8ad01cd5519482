package navigation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.privatia.shield.onboarding.ui.OtpFragment

/**
 * OtpFragment's receiver of the SMS user-consent broadcast: a retrieved message's consent intent
 * goes to the fragment's resultLauncher, whose handler reads the code from the message.
 */
class SmsVerificationReceiver(private val fragment: OtpFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val status = intent.extras?.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
        if (status.statusCode == CommonStatusCodes.SUCCESS) {
            val consent = intent.getParcelableExtra<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT) ?: return
            fragment.resultLauncher.launch(consent)
        }
    }
}
