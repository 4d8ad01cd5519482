package app.fragments;

/**
 * app.di.BaseFragmentInjector lists this; FragmentInjectorImpl.injectSubscriptionDialog sets the fragment's fields.
 */
public interface SubscriptionDialogInjector {
    void injectSubscriptionDialog(SubscriptionDialog subscriptionDialog);
}
