package history;

import com.privatia.shield.blocked.ui.BlockedHistoryFragment;

/**
 * app.di.BaseFragmentInjector lists this; FragmentInjectorImpl.injectBlockedHistoryFragment sets the fragment's fields.
 */
public interface HistoryFragmentInjector {
    void injectBlockedHistoryFragment(BlockedHistoryFragment blockedHistoryFragment);
}
