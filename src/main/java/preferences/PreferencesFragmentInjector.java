package preferences;

/**
 * app.di.BaseFragmentInjector lists this; FragmentInjectorImpl.injectSettingsFragment sets the fragment's fields.
 */
public interface PreferencesFragmentInjector {
    void injectSettingsFragment(app.settings.SettingsFragment settingsFragment);
}
