package xyz.fenvaria.messenger.shared.data

import android.content.Context
import androidx.preference.PreferenceManager
import xyz.fenvaria.messenger.shared.R

/**
 * The messenger's settings, read from the app's default shared preferences. init reads them once
 * at the app's start; setValue writes one and reads them again.
 */
object Settings {

    /** True until the first import of the phone's messages has finished. */
    var firstStart = true
        private set

    fun init(context: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        firstStart = prefs.getBoolean(context.getString(R.string.pref_first_start), true)
    }

    fun setValue(context: Context, key: String, value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit()
        init(context)
    }
}
