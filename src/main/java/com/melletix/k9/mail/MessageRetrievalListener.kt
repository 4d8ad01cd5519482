package com.melletix.k9.mail

/**
 * Hears progress for each message; ImapFolder passes a zero-based index and the batch total.
 */
interface MessageRetrievalListener<T : Message?> {
    fun messageStarted(uid: String?, number: Int, ofTotal: Int) {}
    fun messageFinished(message: T, number: Int, ofTotal: Int)
}
