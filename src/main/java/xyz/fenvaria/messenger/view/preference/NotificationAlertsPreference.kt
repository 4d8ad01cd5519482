package xyz.fenvaria.messenger.view.preference

import android.content.Context
import android.content.DialogInterface
import android.preference.Preference
import android.view.View

/** The messenger's notification alerts setting, written from its listeners. */
@Suppress("DEPRECATION")
class NotificationAlertsPreference(context: Context) : Preference(context) {
    companion object {
        @JvmStatic fun onAlertsDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
        @JvmStatic fun onPreferenceDialogClick(preference: NotificationAlertsPreference, dialog: DialogInterface, which: Int) = dialog.dismiss()
        @JvmStatic fun dismissDialog(preference: NotificationAlertsPreference, dialog: DialogInterface?, which: Int) = dialog?.dismiss()
        @JvmStatic fun dismissAlertsDialog(preference: NotificationAlertsPreference, dialog: DialogInterface, which: Int) = dialog.dismiss()

        /** A click on the preference's own view goes to its click listener. */
        @JvmStatic fun handleClick(preference: NotificationAlertsPreference, view: View) {
            preference.onPreferenceClickListener?.onPreferenceClick(preference)
        }
    }
}
