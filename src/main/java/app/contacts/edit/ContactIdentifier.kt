package app.contacts.edit

/**
 * A contact is identified by either a phone number or an email address.
 */
sealed class ContactIdentifier {
    data class PhoneNumber(val number: String) : ContactIdentifier()

    data class Email(val email: String) : ContactIdentifier()
}
