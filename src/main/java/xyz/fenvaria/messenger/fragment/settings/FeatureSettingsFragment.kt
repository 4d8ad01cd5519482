package xyz.fenvaria.messenger.fragment.settings

import android.preference.Preference
import android.preference.PreferenceFragment
import xyz.fenvaria.messenger.shared.data.Settings

/** The messenger's feature settings, written from its preferences' listeners: a change is stored in [Settings]. */
@Suppress("DEPRECATION")
class FeatureSettingsFragment : PreferenceFragment() {
    companion object {
        @JvmStatic fun handleSelectionChange(preference: Preference, newValue: Any?) = Settings.store(preference, newValue)
        @JvmStatic fun handleEntryChange(preference: Preference, newValue: Any?) = Settings.store(preference, newValue)
        @JvmStatic fun handleFlagChange(preference: Preference, newValue: Any?) = Settings.store(preference, newValue)
        @JvmStatic fun handleSettingsChange(preference: Preference, newValue: Any?) = Settings.store(preference, newValue)
        @JvmStatic fun handleValueChange(preference: Preference, newValue: Any?) = Settings.store(preference, newValue)

        /** A tap is left to the preference itself (its intent or sub-screen). */
        @JvmStatic fun handlePreferenceClick(preference: Preference) = false
        @JvmStatic fun handlePreferenceTap(preference: Preference) = false
    }
}
