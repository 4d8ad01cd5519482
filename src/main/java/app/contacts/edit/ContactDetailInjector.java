package app.contacts.edit;

import com.privatia.shield.contacts.ui.ContactDetailFragment;

/**
 * Hilt entry point that performs field injection on a {@link ContactDetailFragment}.
 */
public interface ContactDetailInjector {
    /**
     * Called once per fragment instance, guarded by the fragment's injected flag.
     */
    void injectContactDetailFragment(ContactDetailFragment fragment);
}
