/*
 * Lets a component inject dependencies into a SubscriptionsPagerFragment when it attaches.
 */
package account;

import com.privatia.shield.more.account.ui.SubscriptionsPagerFragment;

public interface SubscriptionsPagerInjector {
    void injectSubscriptionsPagerFragment(SubscriptionsPagerFragment subscriptionsPagerFragment);
}
