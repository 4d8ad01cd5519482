package app.contacts.edit;

/**
 * The fragment component as HiltSetupPageFragment casts it on attach: ContactsFragment has no
 * injected fields, so nothing is called on it.
 */
public interface SetupPageComponent {
}
