/*
 * Lets the fragment component inject a GeneralSettingsFragment's members.
 */
package app.settings;

public interface FragmentInjector {
    void inject(GeneralSettingsFragment fragment);
}
