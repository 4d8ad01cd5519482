/*
 * Forwards preference changes to AutoReplySettingsFragment.handleReplyChange; its boolean result
 * decides whether Android stores the new value, since false rejects the change.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.preference.Preference;

public final class AutoReplyChangeListener implements Preference.OnPreferenceChangeListener{
    public AutoReplyChangeListener() {
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return AutoReplySettingsFragment.handleReplyChange(preference, newValue);
    }
}
