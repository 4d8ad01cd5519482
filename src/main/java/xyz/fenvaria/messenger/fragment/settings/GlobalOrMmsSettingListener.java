/*
 * Routes a preference change to handleSettingChange on one of two fragments, returning that
 * handler's verdict on keeping the value.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.preference.Preference;

public final class GlobalOrMmsSettingListener implements Preference.OnPreferenceChangeListener{
    public final int kind;

    public GlobalOrMmsSettingListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {

        // 0 selects GlobalSettingsFragment; any other value, such as 1 or -3, selects
        // MmsConfigurationFragment.
        switch (kind) {
            case 0:return GlobalSettingsFragment.handleSettingChange(preference, newValue);
            default:return MmsConfigurationFragment.handleSettingChange(preference, newValue);
        }
    }
}
