/*
 * Routes a preference change to handleFlagChange on one of two fragments, returning that handler's
 * verdict on keeping the value.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.preference.Preference;

public final class FeatureOrMmsListener implements Preference.OnPreferenceChangeListener{
    public final int kind;

    public FeatureOrMmsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // 0 selects FeatureSettingsFragment; any other value, such as 1 or 7, selects
        // MmsConfigurationFragment.
        switch (kind) {
            case 0:return FeatureSettingsFragment.handleFlagChange(preference, newValue);
            default:return MmsConfigurationFragment.handleFlagChange(preference, newValue);
        }
    }
}
