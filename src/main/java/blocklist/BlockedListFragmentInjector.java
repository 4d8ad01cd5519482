package blocklist;

/**
 * app.di.BaseFragmentInjector lists this; FragmentInjectorImpl.injectBlockedListFragment sets the fragment's fields.
 */
public interface BlockedListFragmentInjector {
    void injectBlockedListFragment(BlockedListFragment blockedListFragment);
}
