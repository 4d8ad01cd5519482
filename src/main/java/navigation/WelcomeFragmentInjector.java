package navigation;

import com.privatia.shield.onboarding.ui.WelcomeFragment;

/** The injector of WelcomeFragment that the fragment component implements: it sets consentManager. */
public interface WelcomeFragmentInjector {
    void injectWelcomeFragment(WelcomeFragment fragment);
}
