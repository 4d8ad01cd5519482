/*
 * Drives ContactsSyncAdapterService as the system does. The test binds it with the sync adapter
 * action, sets the calling uid to SYSTEM_UID and calls startSync over the ISyncAdapter binder. It
 * then waits on a latch that the ISyncContext's onFinished releases. Both tests then read the
 * unique work named "ContactsSyncWork" from WorkManager. The first only checks the tags of the
 * queued work. The second runs the work through the app's worker factory on a synchronous
 * executor, first without READ_CONTACTS and then with it.
 */
package com.privatia.shield.core.service

import android.accounts.Account
import android.content.Context
import android.content.ISyncAdapter
import android.content.ISyncContext
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBinder

/** The system binds the contacts sync adapter and starts a sync of the app's account: a ContactsSyncWork is queued. */
@RunWith(RobolectricTestRunner::class)
class ContactsSyncAdapterServiceTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aSyncStartedByTheSystemQueuesTheContactsSync() {
        // this checks what the adapter hands to WorkManager (the work itself is ContactsSyncWorkTest's)
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        PhoneContacts.install()
        // only the system may start a sync
        ShadowBinder.setCallingUid(Process.SYSTEM_UID)
        val intent = Intent("android.content.SyncAdapter").setPackage(context.packageName)
        // onBind with the sync adapter intent returns the binder the system itself would receive.
        val binder = Robolectric.buildService(ContactsSyncAdapterService::class.java, intent).create().get().onBind(intent)

        val finished = CountDownLatch(1)
        val syncContext = object : ISyncContext.Stub() {
            override fun sendHeartbeat() {}
            override fun onFinished(result: SyncResult) = finished.countDown()
        }
        ISyncAdapter.Stub.asInterface(binder).startSync(syncContext, "com.android.contacts", Account("Shield", "com.privatia.shield"), Bundle())
        // WorkManager is read only after the adapter has reported the sync finished through
        // onFinished; if that takes more than 10 seconds, the test fails here.
        assertTrue(finished.await(10, TimeUnit.SECONDS))

        val queued = WorkManager.getInstance(context).getWorkInfosForUniqueWork("ContactsSyncWork").get()
        // single() requires exactly one entry under the unique name, and its tags must be exactly
        // these two: "STML" and the worker's class name.
        assertEquals(setOf("STML", ContactsSyncWork::class.java.name), queued.single().tags)
    }

    /** A sync that failed (the contacts not yet allowed) stops none after it: once the user allows them, the next sync runs. */
    @Test
    fun aSyncAfterAFailedOneStillRuns() {
        val app = context as com.privatia.shield.StmlApp
        SignedInGraph(app).use { graph ->
            graph.signIn("38641000168")
            // The app's worker factory lets the queued ContactsSyncWork actually be built and run,
            // and SynchronousExecutor runs WorkManager's internal tasks on the calling thread.
            WorkManagerTestInitHelper.initializeTestWorkManager(app, androidx.work.Configuration.Builder()
                .setWorkerFactory(app.workManagerConfiguration.workerFactory).setExecutor(androidx.work.testing.SynchronousExecutor()).build())
            PhoneContacts.install()
            ShadowBinder.setCallingUid(Process.SYSTEM_UID)
            val intent = Intent("android.content.SyncAdapter").setPackage(context.packageName)
            val adapter = ISyncAdapter.Stub.asInterface(Robolectric.buildService(ContactsSyncAdapterService::class.java, intent).create().get().onBind(intent))
            // A lambda, so each call queries WorkManager afresh instead of keeping a stale list.
            val works = { WorkManager.getInstance(context).getWorkInfosForUniqueWork("ContactsSyncWork").get() }
            fun sync() {
                val finished = CountDownLatch(1)
                adapter.startSync(object : ISyncContext.Stub() {
                    override fun sendHeartbeat() {}
                    override fun onFinished(result: SyncResult) = finished.countDown()
                }, "com.android.contacts", Account("Shield", "com.privatia.shield"), Bundle())
                assertTrue(finished.await(10, TimeUnit.SECONDS))
                // Polls at most 500 times, idling the main looper and sleeping 10 ms whenever some
                // work is unfinished, so about five seconds at most. Running out fails nothing
                // here; the assertion after the sync does.
                repeat(500) { if (!works().all { it.state.isFinished }) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(10) } }
            }
            sync()
            // The first sync runs before READ_CONTACTS is granted, so the only work under the name
            // must end FAILED.
            assertEquals(listOf(androidx.work.WorkInfo.State.FAILED), works().map { it.state })
            org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
            sync()
            // last() takes the newest entry under the unique name, the one queued by the second
            // sync, and only that entry must have succeeded.
            assertEquals(androidx.work.WorkInfo.State.SUCCEEDED, works().last().state)
        }
    }
}
