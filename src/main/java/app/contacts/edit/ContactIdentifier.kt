/*
 * Names the two kinds of contact target: a phone number or an email address.
 */
package app.contacts.edit

sealed class ContactIdentifier {
    data class PhoneTarget(val number: String) : ContactIdentifier()

    data class EmailTarget(val email: String) : ContactIdentifier()
}
