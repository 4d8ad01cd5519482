/*
 * An in-memory Gmail server for one mailbox, reached as an HttpTransport: deliver and addLabel
 * fill it, acceptRefreshToken admits a refresh token, and handle routes each request under the
 * instance lock. Unlike Gmail, it serves only the users/me profile, label and message calls, and
 * each message is its own thread.
 */
package gmailapi

import com.google.api.client.http.GenericUrl
import com.google.api.client.http.HttpTransport
import com.google.api.client.http.LowLevelHttpRequest
import com.google.api.client.http.LowLevelHttpResponse
import com.google.api.client.json.gson.GsonFactory
import com.google.api.client.testing.http.MockLowLevelHttpRequest
import com.google.api.client.testing.http.MockLowLevelHttpResponse
import com.google.api.services.gmail.model.BatchModifyMessagesRequest
import com.google.api.services.gmail.model.Label
import com.google.api.services.gmail.model.ListLabelsResponse
import com.google.api.services.gmail.model.ListMessagesResponse
import com.google.api.services.gmail.model.Message
import com.google.api.services.gmail.model.MessagePart
import com.google.api.services.gmail.model.MessagePartBody
import com.google.api.services.gmail.model.MessagePartHeader
import com.google.api.services.gmail.model.Profile
import java.net.URLDecoder

/**
 * Stands in for Google's Gmail REST API (users/me: profile, labels, messages, batchModify) and its
 * OAuth token endpoint, for one mailbox whose labels and messages are kept in memory. It is an
 * HttpTransport, so the real Gmail client runs against it unchanged.
 */
class GmailApiStandIn(private val emailAddress: String) : HttpTransport() {
    private val json = GsonFactory.getDefaultInstance()
    private val labels = LinkedHashMap<String, Label>()
    private val messages = LinkedHashMap<String, Message>()
    private val refreshTokens = mutableSetOf<String>()
    private val accessTokens = mutableSetOf<String>()
    private var nextId = 1

    init {
        listOf("INBOX", "SPAM", "TRASH", "SENT", "DRAFT", "UNREAD").forEach { addLabel(it, it, "system") }
    }

    @Synchronized
    fun addLabel(id: String, name: String, type: String = "user") {
        labels[id] = Label().setId(id).setName(name).setType(type)
    }

    /** The refresh token that the sign-in gave out for this mailbox. */
    @Synchronized
    fun acceptRefreshToken(token: String) {
        refreshTokens.add(token)
    }

    /** A new text message under the given labels; returns its id. */
    @Synchronized
    fun deliver(from: String, subject: String, text: String, vararg labelIds: String = arrayOf("INBOX", "UNREAD")): String {
        val id = "m" + nextId++
        val data = text.toByteArray()
        val headers = listOf(
            "From" to from, "To" to emailAddress, "Subject" to subject,
            "Message-ID" to "<$id@standin.test>", "Content-Type" to "text/plain; charset=UTF-8"
        ).map { MessagePartHeader().setName(it.first).setValue(it.second) }
        messages[id] = Message().setId(id).setThreadId(id).setLabelIds(labelIds.toMutableList())
            .setInternalDate(System.currentTimeMillis()).setSizeEstimate(data.size)
            .setPayload(MessagePart().setPartId("").setMimeType("text/plain").setHeaders(headers)
                .setBody(MessagePartBody().setSize(data.size).encodeData(data)))
        return id
    }

    @Synchronized
    fun labelsOf(id: String): List<String> = messages[id]?.labelIds.orEmpty()

    override fun buildRequest(method: String, url: String): LowLevelHttpRequest = object : MockLowLevelHttpRequest(url) {
        override fun execute(): LowLevelHttpResponse = synchronized(this@GmailApiStandIn) {
            handle(method, GenericUrl(url), getContentAsString(), getFirstHeaderValue("Authorization"))
        }
    }

    private fun handle(method: String, url: GenericUrl, content: String, authorization: String?): LowLevelHttpResponse {
        if (url.host == "oauth2.googleapis.com") return token(content)
        // Access tokens given out here never expire, though the token reply says 3600 seconds;
        // Google's expire after an hour.
        if (authorization?.removePrefix("Bearer ") !in accessTokens) return error(401, "Invalid Credentials")
        val path = url.rawPath.substringAfter("/gmail/v1/users/me/", "")
        val parts = path.split('/')
        return when {
            path == "profile" -> ok(Profile().setEmailAddress(emailAddress).setMessagesTotal(messages.size))
            path == "labels" -> ok(ListLabelsResponse().setLabels(labels.values.map { it.clone() }))
            parts[0] == "labels" && parts.size == 2 -> labels[parts[1]]?.let { ok(labelWithCounts(it)) } ?: error(404, "Not Found")
            path == "messages/batchModify" && method == "POST" -> batchModify(json.fromString(content, BatchModifyMessagesRequest::class.java))
            path == "messages" -> list(url)
            // The format parameter is ignored and the whole stored message comes back, where Gmail
            // honours minimal, metadata and raw.
            parts[0] == "messages" && parts.size == 2 -> messages[parts[1]]?.let { ok(it) } ?: error(404, "Not Found")
            else -> error(404, "Not Found")
        }
    }

    private fun token(form: String): LowLevelHttpResponse {
        val params = form.split('&').associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        if (params["refresh_token"] !in refreshTokens) {
            return response(400, "{\"error\":\"invalid_grant\",\"error_description\":\"Token has been expired or revoked.\"}")
        }
        val accessToken = "access-" + nextId++
        accessTokens.add(accessToken)
        return response(200, "{\"access_token\":\"$accessToken\",\"expires_in\":3600,\"token_type\":\"Bearer\"}")
    }

    private fun labelWithCounts(label: Label): Label {
        val labelled = messages.values.filter { label.id in it.labelIds }
        return label.clone().setMessagesTotal(labelled.size)
            .setMessagesUnread(labelled.count { "UNREAD" in it.labelIds })
    }

    /** Newest first, filtered by labelIds and the rfc822msgid: query, paged by index. */
    private fun list(url: GenericUrl): LowLevelHttpResponse {
        val labelIds = url.getAll("labelIds").map { it.toString() }
        val query = (url.getFirst("q") as String?).orEmpty()
        // Only an rfc822msgid: term is honoured; every other search operator that Gmail supports
        // is ignored here.
        val messageId = Regex("rfc822msgid:(\\S+)", RegexOption.IGNORE_CASE).find(query)?.groupValues?.get(1)
        val matching = messages.values.reversed().filter { m ->
            m.labelIds.containsAll(labelIds) &&
                (messageId == null || m.payload.headers.any { it.name == "Message-ID" && it.value.trim('<', '>') == messageId.trim('<', '>') })
        }
        // The page token is a plain start index, unlike Gmail's opaque tokens.
        val start = (url.getFirst("pageToken") as String?)?.toInt() ?: 0
        val max = (url.getFirst("maxResults") as String?)?.toInt() ?: 100
        val page = matching.drop(start).take(max)
        return ok(ListMessagesResponse()
            .setMessages(page.map { Message().setId(it.id).setThreadId(it.threadId) })
            .setResultSizeEstimate(matching.size.toLong())
            .setNextPageToken(if (start + max < matching.size) (start + max).toString() else null))
    }

    private fun batchModify(request: BatchModifyMessagesRequest): LowLevelHttpResponse {
        for (id in request.ids.orEmpty()) {
            val message = messages[id] ?: continue
            val labelIds = (message.labelIds - request.removeLabelIds.orEmpty().toSet()).toMutableList()
            request.addLabelIds.orEmpty().filter { it !in labelIds }.forEach { labelIds.add(it) }
            message.labelIds = labelIds
        }
        return MockLowLevelHttpResponse().setStatusCode(204).setZeroContent()
    }

    private fun ok(model: Any): LowLevelHttpResponse = response(200, json.toString(model))

    private fun error(code: Int, message: String): LowLevelHttpResponse =
        response(code, "{\"error\":{\"code\":$code,\"message\":\"$message\",\"errors\":[{\"message\":\"$message\"}]}}")

    private fun response(code: Int, body: String): LowLevelHttpResponse = MockLowLevelHttpResponse()
        .setStatusCode(code).setContentType("application/json; charset=UTF-8").setContent(body)
}
