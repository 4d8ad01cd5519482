package xyz.fenvaria.messenger.shared.data

import android.content.Context
import androidx.preference.PreferenceManager
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.BaseTheme

/**
 * The messenger's settings, read from the app's default shared preferences. init reads them once
 * at the app's start; setValue writes one and reads them again.
 */
object Settings {

    /** True until the first import of the phone's messages has finished. */
    var firstStart = true
        private set

    var baseTheme = BaseTheme.DAY_NIGHT
        private set

    fun init(context: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        firstStart = prefs.getBoolean(context.getString(R.string.pref_first_start), true)
        baseTheme = BaseTheme.fromName(prefs.getString(context.getString(R.string.pref_base_theme), null))
    }

    fun setValue(context: Context, key: String, value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit()
        init(context)
    }

    /** A settings screen's change: stored under its preference's key, then the settings are read again. */
    fun store(preference: android.preference.Preference, value: Any?): Boolean {
        val editor = PreferenceManager.getDefaultSharedPreferences(preference.context).edit()
        when (value) {
            is Boolean -> editor.putBoolean(preference.key, value)
            is Set<*> -> editor.putStringSet(preference.key, value.mapTo(HashSet()) { it.toString() })
            else -> editor.putString(preference.key, value?.toString())
        }
        editor.commit()
        init(preference.context)
        return true
    }
}
