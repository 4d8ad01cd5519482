/*
 * Routes a preference change to handlePreferenceChange on one of two fragments, returning that
 * handler's verdict on keeping the value.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.preference.Preference;

public final class GlobalOrMmsPreferenceListener implements Preference.OnPreferenceChangeListener{
    public final int kind;

    public GlobalOrMmsPreferenceListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {

        // 0 selects GlobalSettingsFragment; any other value, such as 1 or -3, selects
        // MmsConfigurationFragment.
        switch (kind) {
            case 0:return GlobalSettingsFragment.handlePreferenceChange(preference, newValue);
            default:return MmsConfigurationFragment.handlePreferenceChange(preference, newValue);
        }
    }
}
