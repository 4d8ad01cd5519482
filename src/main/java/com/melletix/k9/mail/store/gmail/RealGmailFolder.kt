/*
 * Presents one Gmail label as a mail folder, using the Gmail API client for the signed-in user
 * "me". open() takes a Gmail connection from the GmailServiceManager and reads the label's total
 * message count, and most other calls need that connection through checkOpen. Any I/O failure is
 * logged, closes the folder and is rethrown as MessagingException. Listing has two stages:
 * getMessages pages through the label to pick ids by position and returns empty GmailMessage
 * shells, then fetch downloads each full message and builds its MIME part tree, recording part ids
 * so fetchPart can rebuild a single part later. Copy, move and remove work by adding or removing
 * label ids in batch.
 */
package com.melletix.k9.mail.store.gmail

import com.melletix.k9.mail.BodyFactory
import com.melletix.k9.mail.DefaultBodyFactory
import com.melletix.k9.mail.FetchProfile
import com.melletix.k9.mail.Flag
import com.melletix.k9.mail.K9MailLib
import com.melletix.k9.mail.MessageRetrievalListener
import com.melletix.k9.mail.MessagingException
import com.melletix.k9.mail.MimeType
import com.melletix.k9.mail.Part
import com.melletix.k9.mail.internet.MimeBodyPart
import com.melletix.k9.mail.internet.MimeMultipart
import com.melletix.k9.mail.internet.MimeUtility
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.services.gmail.Gmail
import com.google.api.services.gmail.model.BatchModifyMessagesRequest
import com.google.api.services.gmail.model.ListMessagesResponse
import com.google.api.services.gmail.model.Message
import com.google.api.services.gmail.model.MessagePart

import java.io.ByteArrayInputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import xs.AppLogger

/**
 * Per-folder state: a non-null connection means open, and messageCount holds the label total, or
 * -1 when closed; equality and hashing use serverId alone.
 */
internal class RealGmailFolder(
    private val connectionManager: GmailServiceManager,
    override val serverId: String,
    private val logLabel: String
) : GmailFolder {
    companion object {
        /**
         * Page size of every list request in getMessages, and the unit of its skip arithmetic.
         */
        private const val MORE_MESSAGES_WINDOW_SIZE = 500
        private const val FETCH_WINDOW_SIZE = 100
        const val INBOX = "INBOX"
        private val RFC3501_DATE = object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat {
                return SimpleDateFormat("dd-MMM-yyyy", Locale.US)
            }
        }

        /**
         * ThreadLocal because SimpleDateFormat keeps mutable state and must not be shared across
         * threads.
         */
        private val GMAIL_API_DATE_FORMAT = object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat {
                return SimpleDateFormat("yyyy/MM/dd", Locale.US)
            }
        }
    }

    private var canCreateKeywords: Boolean = false
    /**
     * Null means closed; isOpen, checkOpen and close all work off this field.
     */
    private var connection: Gmail? = null
    /**
     * Caches only a positive answer from exists(); it is never reset to false.
     */
    private var exists: Boolean = false

    private var inSearch: Boolean = false

    private var uidValidity: Long? = null

    private var uidNext = -1L
    /**
     * Volatile so getMessageCount, which reads without a lock, sees writes made by internalOpen
     * and close.
     */
    @Volatile
    private var messageCount = -1

    @Throws(MessagingException::class)
    override fun exists(): Boolean {
        // Once the label was found it is not checked again; a missing label is re-queried on every
        // call.
        if (exists) {
            return true
        }
        // Borrows the open connection if there is one, otherwise asks the manager for a new one
        // without storing it, so the folder stays closed.
        val gmail = synchronized(this) {
            if (connection != null ) {
                connection!!
            } else {
                connectionManager.getConnection()
            }
        }

        try {
            gmail.users().labels().get("me", serverId)
                .execute()
            exists = true
            return true
        } catch (e: GoogleJsonResponseException) {
            if (e.getStatusCode() == 404) {
                return false
            } else {
                // Any other HTTP error closes this folder before the exception propagates.
                throw ioExceptionHandler(gmail, e)
            }
        } catch (e: IOException) {
            throw ioExceptionHandler(gmail, e)
        }
    }

    @Throws(MessagingException::class)
    override fun fetch(
        messages: List<GmailMessage>,
        fetchProfile: FetchProfile,
        listener: MessageRetrievalListener<GmailMessage>?,
        maxDownloadSize: Int
    ) {
        if (messages.isEmpty()) {
            return
        }

        checkOpen()

        // associateBy keeps the last message for a repeated uid, while the id list keeps every
        // repeat, so a duplicated uid is downloaded and reported more than once.
        val messageMap = messages.associateBy { it.uid }
        val messagesToFetch = messages.map { it.uid }

        var progress = 0
        for (id in messagesToFetch) {
            // One request per message; its result is applied to the matching shell below.
            val messageApiModel = connection!!.users().messages().get("me", id).execute()
            val message = messageMap[id]

            if (message == null) {
                if (K9MailLib.isDebug()) {
                    AppLogger.d("Do not have message in messageMap for UID %s for %s", id, logId)
                }
                continue
            }

            // messageStarted receives the zero-based position, messageFinished the number
            // completed so far.
            listener?.messageStarted(id, progress++, messageMap.size)
            // This method populates message object with required data from messageApiModel
            handleMessageResponse(message, messageApiModel)
            listener?.messageFinished(message, progress, messageMap.size)
        }
    }

    @Throws(MessagingException::class, IOException::class)
    override fun getMessages(
        start: Int,
        end: Int,
        earliestDate: Date?,
        listener: MessageRetrievalListener<GmailMessage>?
    ): List<GmailMessage> {
        return getMessages(start, end, earliestDate, false, listener)
    }

    @Throws(MessagingException::class)
    override fun setFlags(messages: List<GmailMessage>, flags: Set<Flag>, value: Boolean) {
        throw UnsupportedOperationException("Set flags not supported by Gmail")
    }

    @Throws(MessagingException::class)
    private fun exists(folderServerId: String): Boolean {
        try {
            // Checks another label through this folder's connection, with no caching, so the
            // folder must be open.
            connection!!.users().labels().get("me", folderServerId).execute()
            return true
        } catch (e: GoogleJsonResponseException) {
            if (e.getStatusCode() == 404) {
                return false
            } else {
                throw ioExceptionHandler(connection, e)
            }
        } catch (e: IOException) {
            throw ioExceptionHandler(connection, e)
        }
    }


    @Throws(MessagingException::class, IOException::class)
    private fun getMessages(
        start: Int,
        end: Int,
        earliestDate: Date?,
        includeDeleted: Boolean,
        listener: MessageRetrievalListener<GmailMessage>?
    ): List<GmailMessage> {
        // Positions are one-based and inclusive, so start=1,end=1 asks for a single message.
        if (start < 1 || end < 1 || end < start) {
            throw MessagingException(String.format(Locale.US, "Invalid message set %d %d", start, end))
        }

        checkOpen()
        // Null when no date is given, in which case no query is set on the list requests.
        val search = getGmailDateSearchString(earliestDate)
        // Positions above end are the newer messages to pass over; e.g. messageCount=1200,end=600
        // gives 600 to skip, i.e. one full page of 500 and 100 more items.
        val skipFromAllMessages = (messageCount - end) / MORE_MESSAGES_WINDOW_SIZE
        val itemsToSkipInLastPage = (messageCount - end) % MORE_MESSAGES_WINDOW_SIZE
        // Example: start=601,end=1100 needs 500 messages.
        val messagesRequiredToSyncInCurrentBatch = end - start + 1

        val remoteMessages: MutableList<Message> = ArrayList()
        var nextPageToken: String? = null
        var pagesToSkip = 0L
        if (skipFromAllMessages > 0) {
            // Each request's nextPageToken is kept, so the listing loop below continues from it.
            while (pagesToSkip < skipFromAllMessages) {
                nextPageToken = connection!!.users().messages().list("me")
                    .setMaxResults(MORE_MESSAGES_WINDOW_SIZE.toLong())
                    .setLabelIds(listOf(serverId))
                    .apply {
                        if (!search.isNullOrBlank()) {
                            setQ(search)
                        }
                    }
                    .execute()
                    .nextPageToken
                pagesToSkip++
            }
        }

        // Only the first page listed here is offset by itemsToSkipInLastPage.
        var isFirstPage = true
        while (true) {
            val listMessagesResponse: ListMessagesResponse = connection!!
                .users()
                .messages()
                .list("me")
                .setLabelIds(listOf(serverId))
                .setPageToken(nextPageToken)
                .setMaxResults(MORE_MESSAGES_WINDOW_SIZE.toLong())
                .apply {
                    if (!search.isNullOrBlank()) {
                        setQ(search)
                    }
                }
                .execute()

            // Only the first page starts after the messages that still have to be skipped
            var messageIndex = if (isFirstPage) itemsToSkipInLastPage else 0
            // The API leaves messages null for an empty page, counted here as zero.
            val messagesInPage = listMessagesResponse.messages?.size ?: 0
            // Example: messageCount=1200,start=601,end=1100 takes entries 100..499 of the first
            // page (400 ids), then 100 from the next page.
            while (messageIndex < messagesInPage &&
                remoteMessages.size < messagesRequiredToSyncInCurrentBatch
            ) {
                remoteMessages.add(listMessagesResponse.messages[messageIndex])
                messageIndex++
            }

            // Stopping inside a page means the batch filled up, so no further page is needed.
            if (messageIndex < messagesInPage) {
                break
            }

            nextPageToken = listMessagesResponse.nextPageToken
            // No token means the label has no more pages; the result may then hold fewer ids than
            // requested.
            if (nextPageToken == null) {
                break
            }
            isFirstPage = false
        }

        return try {
            // Returns id-only shells; message contents come later through fetch.
            getMessages(remoteMessages, listener)
        } catch (ioe: IOException) {
            throw ioExceptionHandler(connection, ioe)
        }
    }

    @Throws(MessagingException::class)
    override fun setFlags(flags: Set<Flag>, value: Boolean) {
        throw UnsupportedOperationException("Set flags not supported by Gmail")
    }

    private fun getMessages(
        messageList: List<Message>,
        listener: MessageRetrievalListener<GmailMessage>?
    ): List<GmailMessage> {
        val totalMessagesToFetch = messageList.size

        return messageList.mapIndexed { index: Int, it: Message ->
            listener?.messageStarted(it.id, index, totalMessagesToFetch)
            // Only the id is set here.
            val message = GmailMessage(it.id)
            listener?.messageFinished(message, index, totalMessagesToFetch)
            message
        }
    }



    @Throws(MessagingException::class, IOException::class)
    private fun buildPartsForMessage(
        apiMessagePart: MessagePart,
        part: Part,
        id: String
    ) {
        // Multipart nodes become a MimeMultipart whose children are built recursively; leaf nodes
        // get a decoded body.
        if (MimeUtility.isMultipart(apiMessagePart.mimeType)) {
            val mimeMultipart = MimeMultipart.newInstance()
            // Subtype is taken from the API mime type, e.g. multipart/alternative gives
            // alternative.
            mimeMultipart.setSubType(MimeType.parse(apiMessagePart.mimeType).subtype)
            for (part1 in apiMessagePart.parts) {
                val mimeBodyPart = MimeBodyPart()
                buildPartsForMessage(
                    part1,
                    mimeBodyPart,
                    if (id == "TEXT") part1.partId else "$id.${part1.partId}"
                )
                mimeMultipart.addBodyPart(mimeBodyPart)
            }
            part.body = mimeMultipart
            // Headers are copied after the body is attached.
            apiMessagePart.headers.forEach {
                part.addHeader(it.name, it.value)
            }
        } else {
            // Header names are matched exactly, case included; absent headers give null, which is
            // passed on to the body factory.
            val contentEncoding = apiMessagePart.headers?.firstOrNull {
                it.name == "Content-Transfer-Encoding"
            }?.value
            val contentType = apiMessagePart.headers?.firstOrNull {
                it.name == "Content-Type"
            }?.value
            // decodeData turns the base64url body data into bytes; when the body carries no inline
            // data, the part gets no body.
            val inputStream = apiMessagePart.body.decodeData()?.let { ByteArrayInputStream(it) }
            if (inputStream != null) {
                part.body = DefaultBodyFactory().createBody(
                    contentEncoding, contentType, inputStream
                )
            }
            apiMessagePart.headers?.forEach {
                part.addHeader(it.name, it.value)
            }
            // The Gmail partId stored here is what fetchPart later uses to find this part again.
            part.serverExtra = apiMessagePart.partId
        }
    }

    private val logId: String
        get() {
            // Produces "label:serverId/thread", plus the connection's toString when open, for log
            // lines.
            var result = "$logLabel:$serverId/${Thread.currentThread().name}"
            if (connection != null) {
                result += "/" + connection
            }
            return result
        }


    @Throws(MessagingException::class)
    private fun checkOpen() {
        if (!isOpen) {
            throw com.melletix.k9.mail.MessagingException("Folder " + serverId + " is not open.")
        }
    }

    /**
     * Search for a particular Gmail MessagePart by partId
     */
    private fun findPartId(messagePart: MessagePart, partId: String): MessagePart? {
        // Depth-first, checks the node before its children and returns the first match or null.
        if (messagePart.partId == partId) {
            return messagePart
        } else if (messagePart.parts != null) {
            for (part in messagePart.parts) {
                val foundPart = findPartId(part, partId)
                if (foundPart != null) {
                    return foundPart
                }
            }
        }
        return null
    }

    private fun getDateSearchString(earliestDate: Date?): String {
        return if (earliestDate == null) {
            ""
        } else {
            " SINCE " + RFC3501_DATE.get()!!.format(earliestDate)
        }
    }

    private fun getGmailDateSearchString(earliestDate: Date?): String? {
        // Builds a Gmail search operator of the form after:yyyy/MM/dd.
        return if (earliestDate == null) {
            null
        } else {
            "after:" + GMAIL_API_DATE_FORMAT.get()!!.format(earliestDate)
        }
    }

    @Throws(MessagingException::class)
    private fun getRemoteMessageCount(criteria: String?): Int {
        checkOpen()

        try {
            var count = 0
            if (criteria == null || criteria.isBlank()) {
                count = connection!!.users().labels().get("me", serverId)
                    .execute().messagesTotal.toInt()
            } else {
                throw UnsupportedOperationException("Curently query params are not supported. Use setQ for listing messages with query")
            }
            return count
        } catch (ioe: IOException) {
            throw ioExceptionHandler(connection, ioe)
        }
    }

    @Throws(MessagingException::class, IOException::class)
    private fun handleMessageResponse(
        message: GmailMessage,
        messageApiModel: Message
    ) {
        // internalDate is milliseconds since the epoch.
        message.internalDate = Date().also { it.time = messageApiModel.internalDate.toLong() }
        // sizeEstimate is the API's approximate size in bytes.
        message.size = messageApiModel.sizeEstimate.toInt()
        val payload: MessagePart = messageApiModel.payload
        // "TEXT" marks the root payload for the part numbering in buildPartsForMessage.
        buildPartsForMessage(payload, message, "TEXT")
    }

    @Throws(com.melletix.k9.mail.MessagingException::class)
    private fun internalOpen() {
        // Synchronized with close and exists, which read or replace the same connection.
        synchronized(this) {
            connection = connectionManager.getConnection()
            try {
                // The label's messagesTotal becomes the count getMessages uses to place positions.
                messageCount = connection!!
                    .users()
                    .labels()
                    .get("me", serverId)
                    .execute()
                    .messagesTotal.toInt()
            } catch (ioe: IOException) {
                // The handler closes the folder again, so a failed open leaves it closed with
                // messageCount -1.
                throw ioExceptionHandler(connection, ioe)
            }
        }

        return
    }

    val isOpen: Boolean
        get() = connection != null

    /**
     * Returns the exception rather than throwing, so callers write throw ioExceptionHandler(...);
     * the folder is closed as a side effect.
     */
    private fun ioExceptionHandler(connection: Gmail?, ioe: IOException): MessagingException {
        AppLogger.e("IOException for %s", ioe, this.logId)
        this.close()
        return MessagingException("IO Error", ioe)
    }

    @Throws(MessagingException::class)
    private fun removeMessages(messages: List<GmailMessage>) {
        if (messages.isEmpty()) {
            return
        }
        checkOpen()
        // The set drops repeated uids before the batch request.
        val uids = messages.map { it.uid }.toSet()
        if (!this.exists) {
            if (K9MailLib.isDebug()) {
                AppLogger.w(
                    "GmailFolder.copyMessages: couldn't find remote folder '%s' for %s",
                    this.serverId, this.logId
                )
            }
            throw FolderNotFoundException(this.serverId)
        }

        try {
            // Removing this folder's label detaches the messages from this folder only; other
            // labels stay.
            this.connection!!.users().messages().batchModify(
                "me",
                BatchModifyMessagesRequest().setIds(uids.map { it.toString() })
                    .setRemoveLabelIds(listOf(serverId))
            ).execute()
        } catch (ioe: IOException) {
            throw ioExceptionHandler(this.connection, ioe)
        }
    }

    @Throws(MessagingException::class)
    override fun appendMessages(messages: List<com.melletix.k9.mail.Message>): Map<String, String>? {
        throw UnsupportedOperationException("Appending messages not supported")
    }

    @Throws(IOException::class, MessagingException::class)
    override fun areMoreMessagesAvailable(indexOfOldestMessage: Int, earliestDate: Date?): Boolean {
        checkOpen()
        if (earliestDate != null) {
            throw UnsupportedOperationException("Earliest date not supported")
        }

        // Positions are one-based, so older messages remain whenever the oldest loaded one is
        // above position 1; e.g. 1 gives false, 2 gives true.
        return indexOfOldestMessage > 1
    }

    override fun close() {
        // Reset before the open check, so even an already closed folder reports -1.
        this.messageCount = -1

        if (!this.isOpen) {
            return
        }

        synchronized(this) {
            this.connection = null
        }


    }

    @Throws(com.melletix.k9.mail.MessagingException::class)
    override fun copyMessages(
        messages: List<GmailMessage>,
        folder: GmailFolder
    ): Map<String, String>? {
        // Throws IllegalArgumentException for any other GmailFolder implementation.
        require(folder is RealGmailFolder) { "'folder' needs to be a RealGmailFolder instance" }
        if (messages.isEmpty()) {
            return null
        }
        checkOpen()
        val uids: List<String> = messages.map { it.uid }
        // The target label is checked first so a missing folder fails with FolderNotFoundException
        // instead of an API error.
        if (!this.exists(folder.serverId)) {
            if (K9MailLib.isDebug()) {
                AppLogger.w(
                    "GmailFolder.copyMessages: couldn't find remote folder '%s' for %s",
                    folder.serverId, this.logId
                )
            }
            throw FolderNotFoundException(folder.serverId)
        }

        try {
            // Only adds the target label; the source label remains, which makes this a copy.
            this.connection!!.users().messages().batchModify(
                "me",
                BatchModifyMessagesRequest().setIds(uids)
                    .setAddLabelIds(listOf(folder.serverId))
            ).execute()
        } catch (ioe: IOException) {
            throw ioExceptionHandler(this.connection, ioe)
        }

        // Label changes keep Gmail message ids, so each uid maps to itself.
        val newUidMap: MutableMap<String, String> = HashMap()
        for (uid in uids) {
            newUidMap[uid.toString()] = uid
        }
        return newUidMap
    }

    @Throws(com.melletix.k9.mail.MessagingException::class)
    fun create(): Boolean {
        throw UnsupportedOperationException("Folder creation is not supported")
    }

    override fun equals(other: Any?): Boolean {
        // Any GmailFolder with the same serverId is equal; anything else falls back to identity.
        return if (other is GmailFolder) {
            other.serverId == this.serverId
        } else {
            super.equals(other)
        }
    }

    @Throws(MessagingException::class)
    override fun expunge() {
        throw UnsupportedOperationException("Expunge not supported for Gmail");
    }

    @Throws(MessagingException::class)
    override fun expungeUids(uids: List<String>) {
        throw UnsupportedOperationException("Expunge not supported for Gmail")
    }

    @Throws(MessagingException::class)
    override fun fetchPart(
        message: GmailMessage,
        part: Part,
        listener: MessageRetrievalListener<GmailMessage>?,
        bodyFactory: BodyFactory,
        maxDownloadSize: Int
    ) {
        checkOpen()
        // serverExtra was filled by buildPartsForMessage; a part without it makes the !! throw.
        val partId = part.serverExtra
        // The whole message is downloaded again, then the part is searched for in its payload
        // tree.
        val messagePart = findPartId(
            this.connection!!
                .users()
                .messages()
                .get("me", message.uid)
                .execute()
                .payload, partId!!
        )

        var progress = 0
        listener?.messageStarted(message.uid, progress++, 1)
        // If the id is not found, the part stays unchanged but the listener still reports
        // completion.
        if (messagePart != null) {
            buildPartsForMessage(
                messagePart,
                part,
                partId
            )
        }
        listener?.messageFinished(message, progress, 1)

    }

    internal fun getConnection(): Gmail? {
        return this.connection
    }

    override fun getMessage(uid: String): GmailMessage {
        // No network call; the shell holds only the uid until fetch fills it.
        return GmailMessage(uid)
    }

    override fun getMessageCount(): Int {
        return this.messageCount
    }

    @Throws(com.melletix.k9.mail.MessagingException::class)
    override fun getUidFromMessageId(messageId: String): String? {
        if (K9MailLib.isDebug()) {
            AppLogger.d("Looking for UID for message with message-id %s for %s", messageId, this.logId)
        }

        // Needs an open folder; Rfc822msgid is the Gmail search operator for the Message-ID
        // header, and with no label filter it searches all mail.
        val response = this.connection!!.users().messages().list("me")
            .setQ("Rfc822msgid:$messageId").execute()

        // First match's id, or null when nothing matches.
        return response.messages?.firstOrNull()?.id
    }

    override fun getUidValidity(): Long? {
        // Throws IllegalStateException rather than MessagingException when closed.
        if (!isOpen) {
            throw IllegalStateException("GmailFolder needs to be open")
        }

        return uidValidity
    }

    val unreadMessageCount: Int
        /**
         * Return the un-read message count for this Folder.
         */
        @Throws(MessagingException::class)
        get() {

            checkOpen()

            return try {
                // Read from the label's messagesUnread on every call, not cached.
                this.connection!!.users().labels().get("me", this.serverId).execute()
                    .messagesUnread.toInt()
            } catch (ioe: IOException) {
                throw ioExceptionHandler(this.connection, ioe)
            }
        }

    override fun hashCode(): Int {
        // Matches equals, which compares serverId only.
        return serverId.hashCode()
    }

    @Throws(MessagingException::class)
    override fun moveMessages(
        messages: List<GmailMessage>,
        folder: GmailFolder
    ): Map<String, String>? {
        if (messages.isEmpty()) {
            return null
        }
        // Copy then remove: if removal fails after the copy, the messages carry both labels.
        val uidMap = copyMessages(messages, folder)
        removeMessages(messages)
        return uidMap
    }

    @Throws(com.melletix.k9.mail.MessagingException::class)
    override fun open() {
        internalOpen()
        // Guards against an open that finished without setting a count.
        if (messageCount == -1) {
            throw com.melletix.k9.mail.MessagingException("Did not find message count during open")
        }
    }

    @Throws(com.melletix.k9.mail.MessagingException::class)
    override fun search(
        queryString: String?,
        requiredFlags: Set<Flag>?,
        forbiddenFlags: Set<Flag>?,
        performFullTextSearch: Boolean
    ): List<GmailMessage> {
        throw UnsupportedOperationException("Search not supported")
    }

}
