/*
 * Bridges the app's email-filtering settings and the mail client's accounts, messages and local
 * store. setupAccount builds a mail account from serialized server settings, waits for its setup
 * check, then records the filtering entry or deletes the account. Saving an entry rewrites the
 * local cache keyed by the user's phone number and deletes every account that is neither listed
 * nor still in setup. restoreFilteringFromCache reads that cache back and runs setupAccount for
 * each entry in parallel. getFullEmailPayload finds a message by server UID, downloads it and
 * pulls out the sender IP, text and distinct URLs.
 */
package app.email.filter

import android.content.Context
import android.content.Intent
import com.melletix.k9.Account
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.ServerSettingsSerializer
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.controller.SimpleMessagingListener
import com.melletix.k9.mail.NetworkType
import com.melletix.k9.mailstore.LocalMessage
import com.melletix.k9.mailstore.SpecialLocalFoldersCreator
import com.melletix.k9.message.extractors.MessageFulltextCreator
import com.melletix.k9.message.html.HtmlConverter
import com.melletix.k9.search.LocalSearch
import com.melletix.k9.search.SearchSpecification
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.api.model.ApiRemoteFilteringEmail
import com.privatia.shield.core.domain.model.EmailFilteringInfoCacheItemV2
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import com.privatia.shield.core.domain.model.EmailFilteringInfoWithServerSettings
import com.privatia.shield.core.domain.model.EmailPayload
import com.privatia.shield.core.domain.model.FullEmailPayload
import app.database.dao.ContactNumberDao
import app.di.modules.AccountDeleter
import app.preferences.PreferenceStore
import apierror.ApiErrorWrapper
import apierror.ServerErrorException
import repository.AccountStore
import app.check.AccountSetupChecker
import app.mail.helpers.EmailContentParser
import repository.EmailPayloadProcessor
import java.util.Collections
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.newFixedThreadPoolContext
import stml.shield.stmlsmscommon.utils.StringUtils

class StmlEmailRepository(
    internal val preferences: PreferenceStore,
    private val emailDao: ContactNumberDao,
    private val userRepository: dagger.Lazy<AccountStore>,
    private val apiErrorWrapper: ApiErrorWrapper,
    internal val stmlApi: StmlApi,
    private val context: Context
) : EmailPayloadProcessor {

    /**
     * Holds the uuids of accounts that setupAccount has saved but not finished, so the cleanup in
     * saveEmailFilteringSettings skips them. The set is synchronized because
     * restoreFilteringFromCache runs several setups on a thread pool at once.
     */
    private val accountsInSetup: MutableSet<String> = Collections.synchronizedSet(mutableSetOf<String>())

    internal suspend fun setupAccount(
        incomingServerUrl: String?,
        outgoingServerUrl: String?,
        emailFilteringSettings: EmailFilteringInfoV2
    ) {
        val preferences = DI.get(Preferences::class.java)
        val settingsSerializer = DI.get(ServerSettingsSerializer::class.java)
        val specialLocalFoldersCreator = DI.get(SpecialLocalFoldersCreator::class.java)

        // If either server string is missing, nothing is created or saved.
        if (incomingServerUrl == null || outgoingServerUrl == null) return

        val account = preferences.newAccount()

        val incomingServer = settingsSerializer.deserialize(incomingServerUrl)
        account.setIncomingServerSettings(incomingServer)
        val outgoingServer = settingsSerializer.deserialize(outgoingServerUrl)
        account.setOutgoingServerSettings(outgoingServer)
        specialLocalFoldersCreator.createSpecialLocalFolders(account)

        // syncFrequency is read as milliseconds and turned into whole minutes, for example 900_000
        // / 1_000 / 60 = 15.
        account.setAutomaticCheckIntervalMinutes((emailFilteringSettings.syncFrequency / 1_000 / 60).toInt())
        account.setEmail(emailFilteringSettings.email)
        account.setDescription(account.email)
        account.setName(account.email)
        account.setCompression(
            NetworkType.MOBILE,
            true
        )
        account.setCompression(
            NetworkType.WIFI,
            true
        )
        account.setCompression(
            NetworkType.OTHER,
            true
        )
        account.setSubscribedFoldersOnly(false)
        account.markSetupFinished()

        // The uuid is added before the account is saved, so a concurrent
        // saveEmailFilteringSettings cleanup cannot delete the half-built account.
        accountsInSetup.add(account.uuid)
        preferences.saveAccount(account)

        // The setup callback is given this deferred, and its Boolean decides whether the account
        // is kept or deleted.
        val deferred = CompletableDeferred<Boolean>()
        val accountSetup = AccountSetupChecker(DI.get(MessagingController::class.java))
        accountSetup.check(
            context,
            account,
            AccountSetupCallback(
                emailFilteringSettings,
                deferred
            ),
            null
        )

        val success = deferred.await()
        if (success) {
            val messagingController = DI.get(MessagingController::class.java)
            // If the server id of the spam folder cannot be resolved and getFolderId throws
            // IllegalStateException, the account's own spam folder id is used.
            val folderId = try {
                messagingController.getFolderId(account, emailFilteringSettings.spamFolderServerId)
            } catch (e: IllegalStateException) {
                account.spamFolderId
            }
            // A null previous uuid makes saveEmailFilteringSettings treat the entry as new, so its
            // last-filtered date starts at the current time.
            saveEmailFilteringSettings(
                null,
                emailFilteringSettings.copy(
                    accountUuid = account.uuid,
                    spamFolderId = folderId
                )
            )
            context.sendBroadcast(Intent("email_account_setup_finished"))
        } else {
            // On a failed check the account saved above is removed again, and listeners get the
            // error broadcast.
            val autoDeleteStrategy = DI.get(AccountDeleter::class.java)
            autoDeleteStrategy.deleteAccount(account.uuid)
            context.sendBroadcast(Intent("email_account_setup_finished_error"))
        }
        accountsInSetup.remove(account.uuid)
    }

    override suspend fun updateRemoteEmailFilteringAccounts() {
        apiErrorWrapper.makeCall(false) {
            // Only the email address of each saved filtering entry is sent to the server.
            val accounts = preferences.getEmailFilteringAccounts().map { ApiRemoteFilteringEmail(it.email) }
            stmlApi.syncEmailFilteringAccounts(accounts)
        }
    }

    override suspend fun refreshEmailFiltering(accountUuid: String) {
        apiErrorWrapper.makeCall(false, RemoveFilteringInfoAction(this, accountUuid))
    }

    override fun getEmailFilteringAccounts(): List<EmailFilteringInfoV2> {
        return preferences.getEmailFilteringAccounts()
    }

    override suspend fun getFullEmailPayload(emailPayload: EmailPayload): FullEmailPayload? {
        val deferred = CompletableDeferred<LocalMessage?>()

        val messagingController = DI.get(MessagingController::class.java)

        var localMessage: LocalMessage? = null

        val search = LocalSearch()
        // The local search matches on the server UID alone, so it can return a message from any
        // account.
        search.and(SearchSpecification.SearchField.UID, emailPayload.serverUid, SearchSpecification.Attribute.EQUALS)

        // Whichever callback fires first completes the deferred, and a later complete call has no
        // effect. The result is read from localMessage rather than from the deferred.
        messagingController.searchLocalMessages(search, object : SimpleMessagingListener() {
            override fun listLocalMessagesAddMessages(account: Account?, folderServerId: String?, messages: MutableList<LocalMessage>?) {
                super.listLocalMessagesAddMessages(account, folderServerId, messages)
                localMessage = messages?.getOrNull(0)
                deferred.complete(localMessage)
            }

            override fun listLocalMessagesFinished() {
                super.listLocalMessagesFinished()
                deferred.complete(null)
            }
        })

        deferred.await()
        localMessage = localMessage ?: return null

        val downloadDeferred = CompletableDeferred<Unit>()
        val mc = DI.get(MessagingController::class.java)
        // The remote download may fail. Both callbacks complete the wait, so the code then reads
        // whatever copy is stored locally.
        mc.loadMessageRemote(localMessage!!.account, localMessage!!.folder.databaseId, localMessage!!.uid, object : SimpleMessagingListener() {
            override fun loadMessageRemoteFinished(account: Account?, folderId: Long, uid: String?) {
                super.loadMessageRemoteFinished(account, folderId, uid)
                downloadDeferred.complete(Unit)
            }

            override fun loadMessageRemoteFailed(account: Account?, folderId: Long, uid: String?, t: Throwable?) {
                super.loadMessageRemoteFailed(account, folderId, uid, t)
                downloadDeferred.complete(Unit)
            }
        })

        downloadDeferred.await()

        // The message is loaded again after the download so the full body and headers are present.
        // If it is not found, the result is null.
        val loadedMessage = messagingController.loadMessage(
            localMessage!!.account,
            localMessage!!.folder.databaseId,
            localMessage!!.uid
        ) ?: return null


        val htmlBody =
            MessageFulltextCreator.newInstance().createFulltext(loadedMessage).orEmpty()

        var ip: String? = null

        // Headers are tried in this order and the loop stops at the first one that yields an
        // address.
        for (header in listOf<String>("Received", "X-Originating-IP", "Original-IP", "ARC-Authentication-Results", "Received-SPF", "Authentication-Results")) {
            // The values of one header are scanned from last to first. In each value an IPv4
            // address is looked for before an IPv6 one. A header with no values gives an empty
            // list and no address.
            ip = loadedMessage.getHeader(header).let {
                it.takeIf { it.isNotEmpty() }?.reversed() ?: emptyList()
            }.firstNotNullOfOrNull {
                StringUtils.findFirstIpV4Address(it)
                    ?: StringUtils.findFirstIpV6Address(it)
            }
            if (ip != null) {
                break
            }
        }

        // Only the first From address is used. With no sender, the name is null and the email is
        // empty.
        val senderName = loadedMessage.from.firstOrNull()?.personal
        val senderEmail = loadedMessage.from.firstOrNull()?.address.orEmpty()

        val subject = loadedMessage.subject

        // A message without any text part gives empty content.
        val content = HtmlConverter.htmlToText(htmlBody)

        val keywords = EmailContentParser.extractUrls(htmlBody)

        val keywordsDistinct = mutableSetOf<String>()

        val resultKeywords = mutableListOf<String>()

        // Duplicates differing only by a trailing slash are dropped; the first original is kept
        for (keyword in keywords) {
            val normalizedKeyword = if (keyword.isNotEmpty() && keyword.last() == '/') {
                keyword.substring(0, keyword.length - 1)
            } else keyword
            if (keywordsDistinct.add(normalizedKeyword)) {
                resultKeywords.add(keyword)
            }
        }

        // The distinct URLs go into the payload as one comma-and-space separated string, which is
        // empty when no URL was found.
        return FullEmailPayload(
            ip,
            senderName,
            senderEmail,
            subject.orEmpty(),
            content,
            resultKeywords.joinToString(", ")
        )
    }

    override suspend fun getEmailsFor(email: String) = emailDao.findByMessageId(email)

    override fun updateLocalFilteringCache() {
        // The cache needs a registration date and a phone number. If any of them is missing, the
        // method does nothing.
        val info = preferences.getAccountUserInfo() ?: return
        val registrationDate = info.registrationDate ?: return
        val appUser = preferences.getAppUser() ?: return
        val phoneNumber = appUser.phoneNumber ?: return

        val savedEmailFiltering = preferences.getEmailFilteringAccounts()

        // This local preferences is the mail client's account store and hides the injected
        // PreferenceStore, which is why the preference calls below use this.preferences.
        val preferences = DI.get(Preferences::class.java)
        val settingsSerializer = DI.get(
            ServerSettingsSerializer::class.java)

        if (savedEmailFiltering.isEmpty()) {
            // With no filtering entries left, the cached copy for this phone number is removed
            // rather than saved empty.
            this.preferences.removeLocalEmailFilteringCache(phoneNumber)
        } else {
            val accountsWithPrefferences = savedEmailFiltering.map { emailFilteringInfo ->
                val account = preferences.getAccount(emailFilteringInfo.accountUuid)

                val incomingServer = account?.let { settingsSerializer.serialize(it.incomingServerSettings) }

                val outcomingServer = account?.let { settingsSerializer.serialize(it.outgoingServerSettings) }

                return@map EmailFilteringInfoWithServerSettings(
                    incomingServer,
                    outcomingServer,
                    emailFilteringInfo
                )
            }
            this.preferences.saveLocalEmailFilteringCache(EmailFilteringInfoCacheItemV2(
                phoneNumber,
                registrationDate,
                accountsWithPrefferences
            ))
        }
    }

    override fun observeEmailFilteringAccounts(): Flow<List<EmailFilteringInfoV2>> {
        // Starts with the current list, then emits the list again only when the changed preference
        // key equals some entry's spamFolderId as text. Every other change is dropped.
        return preferences.getPreferenceChangeEvent()
            .map { preference ->
                getEmailFilteringAccounts().takeIf { accounts ->
                    accounts.any {
                        it.spamFolderId.toString() == preference
                    }
                }
            }
            .filterNotNull()
            .onStart {
                emit(getEmailFilteringAccounts())
            }
    }

    override fun saveEmailFilteringSettings(accountUuid: String?, emailFilteringSettings: EmailFilteringInfoV2) {
        preferences.getEmailFilteringAccounts()

        // accountUuid is the uuid the entry had before. When the new settings carry a different
        // uuid, the old mail account is deleted.
        if (accountUuid != null && accountUuid != emailFilteringSettings.accountUuid) {
            // Uuid was changed
            DI.get(AccountDeleter::class.java).deleteAccount(accountUuid)
        }
        // The last-filtered date is reset to now for a new entry or a changed uuid, but not for an
        // update of the same account.
        if (accountUuid == null || emailFilteringSettings.accountUuid != accountUuid) {
            // Present only in new account
            setLastFilteredDate(System.currentTimeMillis(), emailFilteringSettings.accountUuid)
        }

        preferences.putEmailFilteringSettings(
            accountUuid,
            emailFilteringSettings
        )

        // The cache is rebuilt after each save so restoreFilteringFromCache can see the latest
        // entries.
        updateLocalFilteringCache()

        // Every mail account whose uuid is not in the filtering list and is not still being set
        // up is deleted, so saving one entry also removes any unregistered accounts.
        val accounts = preferences.getEmailFilteringAccounts().map { it.accountUuid }

        // Every mail account whose uuid is not listed and not in setup is deleted, so one save can
        // remove several accounts.
        DI.get(Preferences::class.java).accounts.filter { account -> !accounts.contains(account.uuid) && !accountsInSetup.contains(account.uuid) }.forEach {
            DI.get(AccountDeleter::class.java).deleteAccount(it.uuid)
        }
    }

    override fun hasEmailFilteringFor(email: String): Boolean {
        val emailAccounts = try {
            preferences.getEmailFilteringAccounts()
        } catch (e: ServerErrorException) {
            // When reading the entries fails with ServerErrorException, the method answers true,
            // so the address is treated as already filtered.
            return true
        }
        return emailAccounts.any { it.email == email }
    }

    override suspend fun observeEmailFilteringInfo(): Flow<List<EmailFilteringInfoV2>> {
        // The snapshot is read when this suspend function is called, not when the flow is
        // collected.
        val oldAccounts = preferences.getEmailFilteringAccounts()
        val changedAccounts = preferences.getPreferenceChangeEvent()
            .map { preference ->
                getEmailFilteringAccounts().takeIf { accounts ->
                    accounts.any {
                        it.spamFolderId.toString() == preference
                    }
                }
            }
            .filterNotNull()
            .shareIn(CoroutineScope(coroutineContext), SharingStarted.Eagerly, 1)
        return merge(
            flow { emit(oldAccounts) },
            changedAccounts
        )
    }

    override suspend fun restoreFilteringFromCache() {
        val userInfo = preferences.getAccountUserInfo() ?: return
        val registrationDate = userInfo.registrationDate ?: return
        val appUser = preferences.getAppUser() ?: return
        val phoneNumber = appUser.phoneNumber ?: return

        // Restoring also needs saved email info, and it stops if that is missing.
        if (preferences.getEmailInfo() == null) return

        val cache = preferences.getLocalEmailFilteringFromCache(phoneNumber) ?: return

        // The pool has at least 8 threads, or one per cached entry if there are more. For example,
        // 3 entries get 8 threads and 12 entries get 12.
        val dispatcher = newFixedThreadPoolContext(
            max(cache.emailFilteringInfosWithServerSettings.size, 8),
            "RecentEmailsThreadPool"
        )
        val scope = CoroutineScope(dispatcher)

        try {
            // The cache is only restored for the user it was saved for
            if (cache.userRegisteredDate == registrationDate) {
                cache.emailFilteringInfosWithServerSettings.map { item ->
                    scope.async {
                        val (incomingServer, outgoingServer, filteringInfo) = item
                        setupAccount(incomingServer, outgoingServer, filteringInfo)
                    }
                }.awaitAll()
            }
        } finally {
            // The pool threads are released whether the restore finished or failed.
            dispatcher.close()
        }
    }

    override fun getLastFilteredDate(accountUuid: String): Long {
        // The date is stored per account uuid in the injected preference store.
        return preferences.getEmailAccountLastFilteredDate(accountUuid)
    }

    override fun setLastFilteredDate(date: Long, accountUuid: String) {
        // saveEmailFilteringSettings calls this with the current time for new entries, and the
        // value is later read back through getLastFilteredDate.
        preferences.putEmailAccountLastFilteredDate(accountUuid, date)
    }

}
