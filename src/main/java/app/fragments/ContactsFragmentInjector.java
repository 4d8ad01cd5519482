package app.fragments;

/**
 * app.di.BaseFragmentInjector lists this; FragmentInjectorImpl.injectContactsFragment sets the fragment's fields.
 */
public interface ContactsFragmentInjector {
    void injectContactsFragment(ContactsFragment contactsFragment);
}
