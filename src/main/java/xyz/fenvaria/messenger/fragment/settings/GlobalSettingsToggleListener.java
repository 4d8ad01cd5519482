/*
 * Forwards preference changes to GlobalSettingsFragment.handleToggleChange; its result decides
 * whether Android stores the new value.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.preference.Preference;

public final class GlobalSettingsToggleListener implements Preference.OnPreferenceChangeListener
{
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return GlobalSettingsFragment.handleToggleChange(preference, newValue);
    }
}
