/*
 * Runs a contacts sync as a WorkManager coroutine worker, and the same sync routine can also be
 * called directly. `doWork` checks the contacts permission and builds a `PhoneNumber` from the
 * signed-in user, then calls `syncContacts` with remote updating on. `syncContacts` is guarded by
 * a file-level mutex taken with `tryLock`, so a run that overlaps another one returns at once
 * instead of waiting. It reads changed or all contacts and emails through `CallLogReader`, passes
 * the affected ids to the repository and collects the deleted ids from the `DeletedContacts`
 * provider. It then stores the new rows and either updates remote records inline or schedules
 * `UpdateRemoteContactsWork`.
 */
package com.privatia.shield.core.service

import android.Manifest
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.provider.ContactsContract
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import calllog.CallLogReader
import com.google.i18n.phonenumbers.PhoneNumberUtil
import contacts.ContactsRepository
import app.integration.AccountSetup
import kotlinx.coroutines.sync.Mutex
import logging.AppLogger
import repository.AuthRepository
import repository.ContactRepository
import xyz.fenvaria.messenger.shared.service.SmsContactsResyncService
import java.util.HashSet
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Shared by every caller in the process, worker or direct. Each run locks it with its own UUID as
 * owner and must unlock with that same UUID.
 */
private val activeSyncs: Mutex = Mutex()

class ContactsSyncWork(
    appContext: Context,
    params: WorkerParameters,
    private val loginRepository: AuthRepository,
    private val contactsRepository: ContactRepository,
    private val accountHelper: AccountSetup
) :
    CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        AppLogger.i("ContactSync Work in Progress")

        val context = applicationContext

        // Returning failure ends this work request without a retry, so a later sync needs a new
        // `enqueue`.
        if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            AppLogger.w("No contact permission. ContactSyncWork skip.")
            return Result.failure()
        }

        if (!loginRepository.hasPendingSignIn()) {
            AppLogger.w("Onboarding not completed. ContactSyncWork skip")
            // Not treated as a failure; the sync goes on
        }

        // A user without a stored phone number ends the work as a failure before any contacts are
        // read.
        val phoneNumber = resolvePhoneInfo(loginRepository) ?: return Result.failure()

        return refreshNumbers(phoneNumber)

    }

    // Always passes `shouldUpdateRemote` as true, so remote records are cleared inline and
    // scheduling is only the fallback.
    suspend fun refreshNumbers(phoneNumber: ContactsRepository.PhoneNumber): Result {
        val success = syncContacts(
            applicationContext,
            accountHelper,
            contactsRepository,
            phoneNumber,
            true
        )
        return if (success) Result.success() else Result.failure()
    }

    companion object {

        /**
         * A one-time request tagged "STML", with linear backoff starting at 10 seconds.
         */
        fun createWorkRequest(): OneTimeWorkRequest = OneTimeWorkRequest.Builder(
            ContactsSyncWork::class.java
        )
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                10,
                TimeUnit.SECONDS
            )
            .addTag("STML")
            .build()

        /**
         * With KEEP, a new request is dropped while unique work named "ContactsSyncWork" is still
         * pending or running.
         */
        fun enqueue(context: ContextWrapper) {
            WorkManager.getInstance(context).enqueueUniqueWork(
                "ContactsSyncWork",
                ExistingWorkPolicy.KEEP,
                createWorkRequest()
            )
        }


        /**
         * The stored number is given a "+" prefix and parsed with no default region, so its digits
         * must begin with the country code or `parse` throws `NumberParseException`. For country
         * code 1 the area code is taken from indices 2 to 4 of the stored string, and for 55 from
         * indices 3 to 4. Any other country leaves it null, and a stored string that is too short
         * makes `substring` throw.
         */
        fun resolvePhoneInfo(loginRepository: AuthRepository): ContactsRepository.PhoneNumber? {
            val phoneNumber = loginRepository.appUser?.phoneNumber ?: return null
            val phoneNumberUtil = PhoneNumberUtil.getInstance()
            val parsed = phoneNumberUtil.parse(
                "+${loginRepository.appUser?.phoneNumber}",
                null
            )
            val e164 = PhoneNumberUtil.getInstance().format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164)
            var areaCode: String? = null
            when(parsed.countryCode) {
                1 -> { areaCode = phoneNumber.substring(2, 5) }
                55 -> { areaCode = phoneNumber.substring(3, 5) }
            }
            return ContactsRepository.PhoneNumber(e164, parsed.countryCode, areaCode)
        }

        /**
         * @param context the android context
         * @param shouldUpdateRemote if true sync with remote service, otherwise schedules a worker to do it.
         */
        suspend fun syncContacts(
            context: Context,
            accountHelper: AccountSetup,
            contactsRepository: ContactRepository,
            phoneNumber: ContactsRepository.PhoneNumber,
            shouldUpdateRemote: Boolean
        ): Boolean {
            // This UUID tags every log line of this run and is the lock owner.
            val uuid = UUID.randomUUID()

            // Because `tryLock` does not suspend, a concurrent caller gets true and treats the
            // skipped run as a success.
            if (!activeSyncs.tryLock(uuid)) {
                AppLogger.i("ContactsSyncWork. Already started. Skipping...")
                return true
            }
            try {

                AppLogger.i("ContactsSyncWork. Contact sync started. $uuid")

                // This runs before the permission check below, so it happens even when the sync
                // then stops.
                SmsContactsResyncService.syncContacts(context)
                // Taken before the reads, and later passed to `removeById`.
                val now = System.currentTimeMillis()

                if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    AppLogger.i("ContactsSyncWork. No contact permission. Skip. $uuid")
                    return false
                }

                // A missing or failed account is only logged, and the sync continues without it.
                try {
                    val account = accountHelper.ensureAccount()
                    if (account == null) AppLogger.e("ContactsSyncWork. Failed to create an account. $uuid")
                } catch (ex: java.lang.Exception) {
                    AppLogger.e("ContactsSyncWork. Unable to create an account. $uuid", ex)
                }

                val lastUpdated = contactsRepository.getLastUpdated()
                // A negative `getLastUpdated` means no earlier sync. A null value here selects the
                // full reads, and a non-negative value selects the reads since that time.
                val lastUpdateTime = if (lastUpdated < 0) {
                    // Full contact sync
                    AppLogger.i("ContactsSyncWork. Never synchronized contacts. Synchronizing now. $uuid")
                    null
                } else {
                    // Already synced. Get changes since the last sync.
                    AppLogger.i("ContactsSyncWork. Already synchronized contacts. Synchronizing from $lastUpdated. $uuid")
                    lastUpdated

                }
                val contacts = if (lastUpdateTime != null) {
                    CallLogReader.getContactsSince(context, lastUpdateTime, phoneNumber)
                } else
                    CallLogReader.getContacts(context, phoneNumber)

                // Gets null on a first sync.
                val deletedRecords = CallLogReader.getChangedRecords(context, lastUpdateTime)


                // Branches on `lastUpdated` directly, with the same negative-means-never rule as
                // the contact reads.
                val emails =
                    if (lastUpdated < 0) {
                        AppLogger.i("ContactsSyncWork. Never synchronized emails. Synchronizing now. $uuid")
                        CallLogReader.getAllEmails(context)
                    } else {
                        CallLogReader.getEmailsSince(context, lastUpdated)
                    }

                AppLogger.i("ContactsSyncWork. Removing changed contacts. $uuid")

                // Ids touched since the last sync go to `applyChanges` before `replaceContacts`
                // inserts their new rows.
                val sinceContactIds = contacts.mapTo(HashSet()) { it.contactId}
                contactsRepository.applyChanges(sinceContactIds)

                val emailContactIds = emails.mapTo(HashSet()) { it.contactId }
                contactsRepository.applyChanges(emailContactIds)



                // Contacts deleted from the device
                val deletedContactIds = HashSet<Long>()
                // Has no selection, so every row the provider keeps is read, not only deletions
                // since `lastUpdated`.
                val cursor = context.contentResolver.query(
                    ContactsContract.DeletedContacts.CONTENT_URI,
                    null,
                    null,
                    null,
                    null
                )
                // `use` closes the cursor. A null cursor or an empty result leaves the set empty.
                cursor?.use {
                    if (cursor.moveToFirst()) {
                        val idColumn = cursor.getColumnIndex("contact_id")
                        do {
                            deletedContactIds.add(cursor.getLong(idColumn))
                        } while (cursor.moveToNext())
                    }
                }
                contactsRepository.applyChanges(deletedContactIds.toSet())

                AppLogger.i("ContactsSyncWork. Inserting new contacts. $uuid")
                // Runs after all three `applyChanges` calls, so old rows for the changed ids have
                // already been handled.
                contactsRepository.replaceContacts(contacts, deletedRecords)
                contactsRepository.saveEmailRecords(emails)

                AppLogger.i("ContactsSyncWork. Contacts insertion completed. $uuid")

                // The full set of ids on the device is read on every run, incremental or not.
                val allContactIds = CallLogReader.getAllContactIds(context)
                contactsRepository.syncUnseenContacts(allContactIds)
                var hasErrors = false
                // Never synchronized before
                if (lastUpdated < 0) {
                    // A throw here sets `hasErrors`. The run then returns false and skips the
                    // final `removeById`.
                    try {
                        contactsRepository.deleteAllRecords()
                        contactsRepository.removeById(now)
                    } catch (e: java.lang.Exception) {
                        AppLogger.e("ContactsSyncWork. Unable to sync remote contacts", e)
                        hasErrors = true
                    }
                }
                // When nothing changed, no remote step is taken at all.
                if (contacts.isEmpty() && deletedRecords.isEmpty() && emails.isEmpty()) {
                    AppLogger.i("ContactsSyncWork. No need to update remote contacts")
                } else {
                    AppLogger.i("ContactsSyncWork. Remote contacts needs to be updated")
                    // With false, all remote work is deferred to `UpdateRemoteContactsWork`. With
                    // true, `clearAllRecords` is tried first and scheduling only follows if it
                    // throws.
                    if (!shouldUpdateRemote) {
                        UpdateRemoteContactsWork.UpdateRemoteContactsWorkScheduler.enqueueWork(
                            context,
                            null
                        )
                    } else {
                        try {
                            contactsRepository.clearAllRecords()
                        } catch (ex: java.lang.Exception) {
                            AppLogger.i("ContactsSyncWork. Unable to update remote contacts scheduling work for this")
                            UpdateRemoteContactsWork.UpdateRemoteContactsWorkScheduler.enqueueWork(
                                context,
                                null
                            )
                        }
                    }
                }
                // On a clean first sync, `removeById(now)` runs twice, once in the block above and
                // once here.
                if (!hasErrors) {
                    contactsRepository.removeById(now)
                }
                // Only a throw in the first-sync block makes this false. A failed remote update
                // was already rescheduled and does not count as an error.
                return !hasErrors
            } finally {
                // Releases the lock on every exit path, including the early permission return and
                // any exception.
                activeSyncs.unlock(uuid)
            }
        }
    }
}
