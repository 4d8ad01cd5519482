package app.database.dao

import app.contact.filter.EmailMessageIdToStmlInfo

/** Single suspending lookup of the info stored for an email message id. */
interface ContactNumberDao {
    suspend fun findByMessageId(messageId: String?): EmailMessageIdToStmlInfo?
}
