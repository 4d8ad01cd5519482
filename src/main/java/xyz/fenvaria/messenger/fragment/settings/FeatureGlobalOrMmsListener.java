/*
 * Routes a preference change to one of three fragments' handleSelectionChange by kind, returning
 * that handler's verdict on whether to keep the value.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.preference.Preference;

public final class FeatureGlobalOrMmsListener implements Preference.OnPreferenceChangeListener{
    public final int kind;

    public FeatureGlobalOrMmsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {

        // 0 selects FeatureSettingsFragment, 1 GlobalSettingsFragment, and any other value, such
        // as 2 or -1, MmsConfigurationFragment.
        switch (kind) {
            case 0:return FeatureSettingsFragment.handleSelectionChange(preference, newValue);
            case 1:return GlobalSettingsFragment.handleSelectionChange(preference, newValue);
            default:return MmsConfigurationFragment.handleSelectionChange(preference, newValue);
        }
    }
}
