/*
 * Acts as a no-argument callback that cuts off a call through hidden telephony methods found by
 * reflection.
 */
package app.callerid

import android.content.Context
import android.telephony.TelephonyManager
import com.privatia.shield.core.service.caller_id.PhoneStateReceiver

class TelephonyCallEnder(
    private val context: Context,
    private val receiver: PhoneStateReceiver
) : () -> Unit {

    // Silences and ends the ringing call through the hidden ITelephony service, via reflection.
    override fun invoke() {
        val telMgr =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // This lookup is outside any try, so a missing getITelephony or a refused access throws
        // out of invoke.
        val m = telMgr.javaClass.getDeclaredMethod("getITelephony")
        m.isAccessible = true
        val telephonyService = m.invoke(telMgr)

        // Each step has its own try, so if silencing the ringer fails, endCall is still attempted,
        // and a failure there is only printed.
        try {
            val mSilenceInternal = telephonyService.javaClass.getDeclaredMethod("silenceRinger")
            mSilenceInternal.invoke(telephonyService)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val mEndCall = telephonyService.javaClass.getDeclaredMethod("endCall")
            mEndCall.invoke(telephonyService)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
