package email.setup;

import com.privatia.shield.email.ui.EmailAccountsFragment;

/**
 * EmailAccountsFragmentBase casts its component to this and calls injectEmailAccountsFragment once, on first
 * attach.
 */
public interface EmailAccountsInjector {
    void injectEmailAccountsFragment(EmailAccountsFragment emailAccountsFragment);
}
