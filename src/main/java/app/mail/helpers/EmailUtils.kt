/*
 * Pulls IP addresses out of a message's routing headers and web URLs out of text, checks email
 * address syntax, and looks up stored messages by UID. Both lookups turn MessagingController's
 * callback search into a suspending call: matches gather in a set, and a CompletableDeferred
 * completes when the listener reports that the search is finished. refreshMessage finds the local
 * copy through findLocalMessageRef, deletes it and asks the controller to load the message again
 * from the server, using the shared refreshedUids set to gate repeats.
 */
package app.mail.helpers

import com.melletix.k9.Account
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.controller.SimpleMessagingListener
import com.melletix.k9.mailstore.LocalMessage
import com.melletix.k9.search.LocalSearch
import com.melletix.k9.search.SearchSpecification
import inet.ipaddr.IPAddressString
import timber.log.Timber
import kotlinx.coroutines.CompletableDeferred
import stml.shield.stmlsmscommon.utils.StringUtils
import xyz.fenvaria.messenger.shared.util.Regex as MessengerRegex
import java.util.concurrent.ConcurrentSkipListSet

object EmailUtils {

    /**
     * Shared by every refreshMessage call; the skip-list set allows concurrent add and remove, so
     * two coroutines passing the same UID at once cannot both get past the add check.
     */
    private val refreshedUids = ConcurrentSkipListSet<String>()

    /**
     * Walks the header names in the listed order and every value of each, taking at most one IPv4
     * and one IPv6 address per value. The result keeps header order, can hold the same address
     * more than once, and is empty when no header yields an address.
     */
    @JvmStatic
    fun extractIpAddresses(message: LocalMessage): java.util.ArrayList<String?> {
        val ipAddresses = java.util.ArrayList<String?>()

        val possibleIpHeaders = listOf(
            "X-Received",
            "X-Originating-IP",
            "Original-IP",
            "Received",
            "ARC-Authentication-Results",
            "Received-SPF",
            "Authentication-Results",
        )

        for (possibleIpHeader in possibleIpHeaders) {
            val valus = message.getHeader(possibleIpHeader)

            for (value in valus) {
                val ipv4Address = StringUtils.findFirstIpV4Address(value)

                if (ipv4Address != null) {

                    ipAddresses.add(ipv4Address)
                }

                val ipv6Address = StringUtils.findFirstIpV6Address(value)

                if (ipv6Address != null) {
                    ipAddresses.add(ipv6Address)

                    // Normalized form of the address; falls back to the text as given
                    var address = IPAddressString(ipv6Address).toNormalizedString()

                    // An IPv6 address whose text differs from its normalized form is added in both
                    // spellings, with the raw text first.
                    if (address != ipv6Address) {
                        ipAddresses.add(address)
                    }
                }
            }
        }

        return ipAddresses
    }

    /**
     * Returns each non-overlapping match of the WEB_URL pattern in the order found, or an empty
     * list when nothing matches.
     */
    @JvmStatic
    fun extractWebUrls(text: String): List<String> {
        return MessengerRegex.WEB_URL.toRegex().findAll(text)
            .map {
                it.value
            }
            .toList()
    }

    /**
     * The length check runs only when the character pattern matches the whole string, so an empty
     * string fails at once. A string with no '@' or with several passes on the pattern alone. For
     * example, "abc" is accepted, and "a.b@c" passes because its local part has 3 characters.
     */
    @JvmStatic
    fun isValidEmail(email: String): Boolean {
        return Regex("[A-Za-z0-9._\\-@]+").matches(email)
                && lazy {
            // With exactly one '@', the part before it may be at most 64 characters long
            val onlyOneAtSign = email.count {
                it == '@'
            } == 1
            !onlyOneAtSign || email
                .substring(0, email.indexOf("@"))
                .length <= 64
        }.value
    }

    /**
     * Suspends until the search reports it is finished, then returns the account and folder
     * database id of one matching message, or null when none matches. With several matches, the
     * set's iteration order decides which one.
     */
    suspend fun getAccountAndFolderId(
        messagingController: MessagingController,
        uid: String,
    ): Pair<Account, Long>? {
        val deferred = CompletableDeferred<HashSet<LocalMessage>>()

        val foundMessages = hashSetOf<LocalMessage>()

        val search = LocalSearch().also {
            it.and(SearchSpecification.SearchCondition(SearchSpecification.SearchField.UID, SearchSpecification.Attribute.EQUALS, uid))
        }

        messagingController.searchLocalMessages(search, object : SimpleMessagingListener() {
            override fun listLocalMessagesAddMessages(
                account: Account?,
                folderServerId: String?,
                messages: MutableList<LocalMessage>
            ) {
                Timber.d("Message found: $messages")
                foundMessages.addAll(messages)
            }

            override fun listLocalMessagesFinished() {
                super.listLocalMessagesFinished()
                Timber.d("Message found: ended")
                deferred.complete(foundMessages)
            }
        })

        return deferred.await().firstOrNull()?.run {
            this.account to this.folder.databaseId
        }
    }

    /**
     * Runs the same UID search as getAccountAndFolderId but returns the matching message itself,
     * or null.
     */
    suspend fun findLocalMessageRef(
        messagingController: MessagingController,
        uid: String
    ): LocalMessage? {
        val deferred = CompletableDeferred<HashSet<LocalMessage>>()

        val foundMessages = hashSetOf<LocalMessage>()

        val search = LocalSearch().also {
            it.and(SearchSpecification.SearchCondition(SearchSpecification.SearchField.UID, SearchSpecification.Attribute.EQUALS, uid))
        }

        messagingController.searchLocalMessages(search, object : SimpleMessagingListener() {
            override fun listLocalMessagesAddMessages(
                account: Account?,
                folderServerId: String?,
                messages: MutableList<LocalMessage>
            ) {
                Timber.d("Message found: $messages")
                foundMessages.addAll(messages)
            }

            override fun listLocalMessagesFinished() {
                super.listLocalMessagesFinished()
                Timber.d("Message found: ended")
                deferred.complete(foundMessages)
            }
        })

        return deferred.await().let {
            it.firstOrNull()
        }
    }

    suspend fun refreshMessage(
        messagingController: MessagingController,
        uid: String
    ) {
        // A uid is recorded before the search and dropped again when no local copy is found, so an
        // unknown uid is tried again on the next call.
        if (!refreshedUids.add(uid)) return

        findLocalMessageRef(messagingController, uid)?.let {
            messagingController.deleteMessage(it.makeMessageReference())

            messagingController.loadMessageRemote(it.account, it.folder.databaseId, uid, object : SimpleMessagingListener() {})
        } ?: refreshedUids.remove(uid)
    }
}
