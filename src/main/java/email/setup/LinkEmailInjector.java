/*
 * Hook that the link fragment base calls once, on first attach, to inject the fragment.
 */
package email.setup;

import com.privatia.shield.email.ui.LinkEmailFragment;

public interface LinkEmailInjector {
    void injectLinkEmailFragment(LinkEmailFragment linkEmailFragment);
}
