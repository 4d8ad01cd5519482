/*
 * Forwards a preference click to FeatureSettingsFragment.handlePreferenceTap and returns whether
 * that handler treated the click as handled.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.preference.Preference;

public final class FeatureSettingsTapListener implements Preference.OnPreferenceClickListener{
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return FeatureSettingsFragment.handlePreferenceTap(preference);
    }
}
