/*
 * Lets a component inject dependencies into a SubscriptionsFragment on attach.
 */
package account;

import com.privatia.shield.more.account.ui.SubscriptionsFragment;

public interface SubscriptionsFragmentInjector {
    void injectSubscriptionsFragment(SubscriptionsFragment subscriptionsFragment);
}
