/*
 * Hook that the options fragment base casts its component to, and calls once on first attach to
 * inject the fragment.
 */
package email.setup;

import com.privatia.shield.email.ui.EmailAccountOptionsFragment;

public interface EmailAccountOptionsInjector {
    void injectEmailAccountOptionsFragment(EmailAccountOptionsFragment emailAccountOptionsFragment);
}
