/*
 * Routes a preference change to handleSettingsChange on one of two fragments, returning that
 * handler's verdict on keeping the value.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.preference.Preference;

public final class SettingsPreferenceListener implements Preference.OnPreferenceChangeListener{
    public final int kind;

    public SettingsPreferenceListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // 0 selects AutoReplySettingsFragment; any other value, such as 1 or -2, selects
        // MmsConfigurationFragment.
        switch (kind) {
            case 0:return AutoReplySettingsFragment.handleSettingsChange(preference, newValue);
            default:return MmsConfigurationFragment.handleSettingsChange(preference, newValue);
        }
    }
}
