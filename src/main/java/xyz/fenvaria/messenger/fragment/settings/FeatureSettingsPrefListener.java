/*
 * Forwards preference changes to FeatureSettingsFragment.handleValueChange; its boolean result
 * decides whether Android stores the new value.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.preference.Preference;

public final class FeatureSettingsPrefListener implements Preference.OnPreferenceChangeListener{
    public FeatureSettingsPrefListener() {
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return FeatureSettingsFragment.handleValueChange(preference, newValue);
    }
}
