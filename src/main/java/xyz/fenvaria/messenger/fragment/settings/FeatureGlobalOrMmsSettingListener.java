/*
 * Routes a preference change to one of three fragments' handleEntryChange by kind, returning that
 * handler's verdict on whether to keep the value.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.preference.Preference;

public final class FeatureGlobalOrMmsSettingListener implements Preference.OnPreferenceChangeListener{
    public final int kind;

    public FeatureGlobalOrMmsSettingListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {

        // 0 selects FeatureSettingsFragment, 1 GlobalSettingsFragment, and any other value, such
        // as 2 or -1, MmsConfigurationFragment.
        switch (kind) {
            case 0:return FeatureSettingsFragment.handleEntryChange(preference, newValue);
            case 1:return GlobalSettingsFragment.handleEntryChange(preference, newValue);
            default:return MmsConfigurationFragment.handleEntryChange(preference, newValue);
        }
    }
}
