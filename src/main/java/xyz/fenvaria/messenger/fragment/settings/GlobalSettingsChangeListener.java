/*
 * Forwards preference changes to GlobalSettingsFragment.handleSettingsChange; its result decides
 * whether Android stores the new value.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.preference.Preference;

public final class GlobalSettingsChangeListener implements Preference.OnPreferenceChangeListener{
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return GlobalSettingsFragment.handleSettingsChange(preference, newValue);
    }
}
