/*
 * Pairs a server uid string with a contact id, which may be null.
 */
package app.contact.filter

data class ServerContactUidToContactId(

    @JvmField val serverUid: String,
    @JvmField val contactId: Long?,
)
