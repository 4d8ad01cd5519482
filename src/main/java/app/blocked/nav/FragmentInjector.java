package app.blocked.nav;

import com.privatia.shield.blocked.ui.RecentCallsFragment;

// Injects the members of RecentCallsFragment from the Hilt component
public interface FragmentInjector
{
    /**
     * Called from InjectableFragmentBase's onAttach, at most once per fragment because of its
     * injected flag.
     */
    void inject(RecentCallsFragment fragment);
}
