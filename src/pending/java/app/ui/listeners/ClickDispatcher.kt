/*
 * Routes view clicks to one of several targets, chosen by an integer action code fixed at
 * construction. The untyped target is cast to the type that code expects, so a mismatched target
 * and code fails with ClassCastException only when the click happens. Codes 0 through 5 each have
 * their own branch, and any other value goes to the notification alerts preference.
 */
package app.ui.listeners

import android.view.View
import app.fensatix.FensaTix
import com.lansano.otpublishers.headless.Internal.Event.b
import com.lansano.otpublishers.headless.UI.Helper.n_2
import com.lansano.otpublishers.headless.UI.extensions.g_2
import com.lansano.otpublishers.headless.UI.fragment.c1_2
import com.lansano.otpublishers.headless.UI.fragment.k_2
import com.privatia.shield.core.components.StmlDatePickerView
import xyz.fenvaria.messenger.fragment.message.SmartReplyManager
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager
import xyz.fenvaria.messenger.view.preference.NotificationAlertsPreference

internal class ClickDispatcher(
    private val target: Any,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val popup = target as PopupController
                // Dismissal is skipped once FensaTix has flagged PopupController.
                if (!FensaTix.isCrashing(PopupController::class.java)) {
                    try {
                        popup.dismiss()
                    } catch (e: Throwable) {
                        // A dismissal failure is reported to FensaTix under PopupController
                        // instead of reaching the click caller.
                        FensaTix.handle(PopupController::class.java, e)
                    }
                }
            }
            1 -> {
                val sheet = target as k_2
                val vm = sheet.q()
                val consentAction = "Banner - Reject All"

                // The consent is saved before the two events are posted and the sheet is
                // dismissed; the second event carries the same action string.
                vm.a.saveConsent(consentAction)
                n_2.r(b(4), sheet.d)
                n_2.r(b(17).apply { d = consentAction }, sheet.d)
                sheet.dismiss()
            }
            2 -> {
                val host = target as c1_2
                val sheet = host.q
                // Skips the show if the sheet is already added, so it cannot be shown twice; its
                // id is set before show is called.
                if (!sheet.isAdded) {
                    val id = g_2.a(host.u().i) as String
                    sheet.D = id
                    sheet.show(host.parentFragmentManager, "OT_VENDOR_FILTER")
                }
            }
            3 -> {
                (target as StmlDatePickerView).showDialog()
            }
            4 -> SmartReplyManager.handleClick(target as SmartReplyManager, v)
            5 -> SendMessageManager.handleClick(target as SendMessageManager, v)
            else -> NotificationAlertsPreference.handleClick(target as NotificationAlertsPreference, v)
        }
    }
}
