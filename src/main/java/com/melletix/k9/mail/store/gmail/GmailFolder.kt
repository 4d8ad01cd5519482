/*
 * Declares operations on one Gmail folder identified by serverId. They cover the folder's state
 * and the reading, changing and transferring of its messages, which are mostly passed in batches
 * as lists.
 */
package com.melletix.k9.mail.store.gmail

import com.melletix.k9.mail.BodyFactory
import com.melletix.k9.mail.FetchProfile
import com.melletix.k9.mail.Flag
import com.melletix.k9.mail.Message
import com.melletix.k9.mail.MessageRetrievalListener
import com.melletix.k9.mail.Part
import java.util.Date

interface GmailFolder {
    val serverId: String
    fun getMessageCount(): Int
    fun getUidValidity(): Long?

    fun open()
    fun close()
    fun exists(): Boolean
    /**
     * Always returns a message, while getUidFromMessageId may return null.
     */
    fun getMessage(uid: String): GmailMessage
    fun getUidFromMessageId(messageId: String): String?
    fun getMessages(start: Int, end: Int, earliestDate: Date?, listener: MessageRetrievalListener<GmailMessage>?): List<GmailMessage>
    fun appendMessages(messages: List<Message>): Map<String, String>?
    fun setFlags(messages: List<GmailMessage>, flags: Set<Flag>, value: Boolean)
    fun setFlags(flags: Set<Flag>, value: Boolean)
    fun search(queryString: String?, requiredFlags: Set<Flag>?, forbiddenFlags: Set<Flag>?, performFullTextSearch: Boolean): List<GmailMessage>
    fun fetch(messages: List<GmailMessage>, fetchProfile: FetchProfile, listener: MessageRetrievalListener<GmailMessage>?, maxDownloadSize: Int)
    fun fetchPart(message: GmailMessage, part: Part, listener: MessageRetrievalListener<GmailMessage>?, bodyFactory: BodyFactory, maxDownloadSize: Int)
    /**
     * Unlike with copyMessages, the returned map may hold null values, and both methods may return
     * null instead of a map.
     */
    fun moveMessages(messages: List<GmailMessage>, folder: GmailFolder): Map<String, String?>?
    fun copyMessages(messages: List<GmailMessage>, folder: GmailFolder): Map<String, String>?
    fun expunge()
    fun areMoreMessagesAvailable(indexOfOldestMessage: Int, earliestDate: Date?): Boolean
    fun expungeUids(uids: List<String>)
}
