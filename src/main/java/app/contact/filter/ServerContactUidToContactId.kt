package app.contact.filter

/**
 * serverUid is always present; contactId may be null, so callers must handle an unmapped UID.
 */
data class ServerContactUidToContactId(

    val serverUid: String,
    val contactId: Long?,
)
