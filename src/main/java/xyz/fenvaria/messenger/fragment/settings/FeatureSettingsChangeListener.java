/*
 * Forwards preference changes to FeatureSettingsFragment.handleSettingsChange; its boolean result
 * decides whether Android stores the new value.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.preference.Preference;

public final class FeatureSettingsChangeListener implements Preference.OnPreferenceChangeListener{
    public FeatureSettingsChangeListener() {
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return FeatureSettingsFragment.handleSettingsChange(preference, newValue);
    }
}
