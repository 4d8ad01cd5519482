/*
 * Injection entry point that the fragment's component must implement.
 */
package app.blocked.ui;

import com.privatia.shield.blocked.BlockedFragment;

public interface BlockedFragmentInjector {
    void injectBlockedFragment(BlockedFragment blockedFragment);
}
