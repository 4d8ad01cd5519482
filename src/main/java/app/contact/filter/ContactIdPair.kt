package app.contact.filter

/**
 * A row of CONTACT_LOOKUP_RELATION (the ContactLookupRelation entity): a contact and the
 * premium-lookup contact linked to it. The pair is the key.
 */
data class ContactIdPair(
    @JvmField val contactId: Long,
    @JvmField val lookupContactId: Long,
)
