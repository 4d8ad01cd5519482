/*
 * Stores each change made on the general settings screen. Every one of the nine handlers has the
 * same body: it passes the preference and its new value to Settings.store. That call writes the
 * value under the preference's key, reads the settings again and returns true, so the change is
 * accepted.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.preference.Preference
import android.preference.PreferenceFragment
import xyz.fenvaria.messenger.shared.data.Settings

/** The messenger's general settings, written from its preferences' listeners: a change is stored in [Settings]. */
@Suppress("DEPRECATION")
class GlobalSettingsFragment : PreferenceFragment() {
    companion object {
        @JvmStatic fun handleSelectionChange(preference: Preference, newValue: Any?) = Settings.store(preference, newValue)
        @JvmStatic fun handleEntryChange(preference: Preference, newValue: Any?) = Settings.store(preference, newValue)
        @JvmStatic fun handleOptionChange(preference: Preference, newValue: Any?) = Settings.store(preference, newValue)
        @JvmStatic fun handlePreferenceChange(preference: Preference, newValue: Any?) = Settings.store(preference, newValue)
        @JvmStatic fun handleSettingChange(preference: Preference, newValue: Any?) = Settings.store(preference, newValue)
        @JvmStatic fun handleSwitchChange(preference: Preference, newValue: Any?) = Settings.store(preference, newValue)
        @JvmStatic fun handleSettingsChange(preference: Preference, newValue: Any?) = Settings.store(preference, newValue)
        @JvmStatic fun handleValueChange(preference: Preference, newValue: Any?) = Settings.store(preference, newValue)
        @JvmStatic fun handleToggleChange(preference: Preference, newValue: Any?) = Settings.store(preference, newValue)
    }
}
