/*
 * Holds what is known about one conversation's match, and can absorb a second match into itself in
 * place. Id matcher and phone number are fixed, while the other fields are mutable so the two
 * merge methods can fill gaps. Each merge sets only fields that are still null or blank. Display,
 * first and last names are always copied together as one group.
 */
package stml.shield.stmlsmscommon.data.model

data class ContactFoundInfo(
    val idMatcher: String?,
    val phoneNumber: String?,
    var type: Type?,
    var origin: Origin?,
    var displayName: String?,
    var firstName: String?,
    var lastName: String?,
    var severity: Severity?,
    var blockingState: BlockingState?,
    var topSpammer: Boolean,
    var foundInContacts: Boolean,
    var isPremiumLookup: Boolean,
) {
    /**
     * Returns a copy that uses the new name as both display and first name, with the last name
     * cleared so the name fields agree; all other fields carry over.
     */
    fun copyWithNewDisplayName(newName: String) = ContactFoundInfo(
        idMatcher = idMatcher,
        phoneNumber = phoneNumber,
        type = type,
        origin = origin,
        displayName = newName,
        firstName = newName,
        lastName = null,
        severity = severity,
        blockingState = blockingState,
        topSpammer = topSpammer,
        foundInContacts = foundInContacts,
        isPremiumLookup = isPremiumLookup
    )

    /**
     * Merges a contacts match: null type, origin, severity and blocking state take the argument's
     * values, isPremiumLookup can only go from false to true, and foundInContacts is set in every
     * case.
     */
    fun updateNullFieldsFoundInContacts(contactFoundInfo: ContactFoundInfo) {
        if (type == null) {
            type = contactFoundInfo.type
        }
        if (origin == null) {
            origin = contactFoundInfo.origin
        }
        // A blank display name takes the argument's names only when the argument's display name is
        // non-null.
        if (displayName.isNullOrBlank() && contactFoundInfo.displayName != null) {
            displayName = contactFoundInfo.displayName
            firstName = contactFoundInfo.firstName
            lastName = contactFoundInfo.lastName
        } else if (firstName.isNullOrBlank() && lastName.isNullOrBlank()) {
            displayName = contactFoundInfo.displayName
            firstName = contactFoundInfo.firstName
            lastName = contactFoundInfo.lastName
        }
        if (severity == null) {
            severity = contactFoundInfo.severity
        }
        if (blockingState == null) {
            blockingState = contactFoundInfo.blockingState
        }
        if (contactFoundInfo.isPremiumLookup) {
            isPremiumLookup = true
        }
        foundInContacts = true
    }

    /**
     * Merges a filter match with the same gap filling, but raises topSpammer instead of
     * isPremiumLookup and leaves foundInContacts unchanged.
     */
    fun updateNullFieldsFoundInFilters(contactFoundInfo: ContactFoundInfo) {
        if (type == null) {
            type = contactFoundInfo.type
        }
        if (origin == null) {
            origin = contactFoundInfo.origin
        }
        if (displayName.isNullOrBlank() && contactFoundInfo.displayName != null) {
            displayName = contactFoundInfo.displayName
            firstName = contactFoundInfo.firstName
            lastName = contactFoundInfo.lastName
        } else if (displayName.isNullOrBlank() && firstName.isNullOrBlank() && lastName.isNullOrBlank()) {
            displayName = contactFoundInfo.displayName
            firstName = contactFoundInfo.firstName
            lastName = contactFoundInfo.lastName
        }
        if (severity == null) {
            severity = contactFoundInfo.severity
        }
        if (blockingState == null) {
            blockingState = contactFoundInfo.blockingState
        }
        if (contactFoundInfo.topSpammer) {
            topSpammer = true
        }
    }
}
