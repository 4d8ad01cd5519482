package xyz.fenvaria.messenger.view

import android.content.Context
import android.content.DialogInterface
import android.preference.Preference

/** A colour setting of the messenger, written from its dialog's listener. */
@Suppress("DEPRECATION")
class ColorPreference(context: Context) : Preference(context) {
    companion object {
        @JvmStatic fun dismissDialog(preference: ColorPreference, dialog: DialogInterface?, which: Int) = dialog?.dismiss()
    }
}
