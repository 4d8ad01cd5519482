/*
 * Forwards a preference click to FeatureSettingsFragment.handlePreferenceClick and returns whether
 * that handler treated the click as handled.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.preference.Preference;

public final class FeatureSettingsClickListener implements Preference.OnPreferenceClickListener{
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return FeatureSettingsFragment.handlePreferenceClick(preference);
    }
}
