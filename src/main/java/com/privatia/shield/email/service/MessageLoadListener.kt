/*
 * Connects a remote message load's callbacks to a coroutine: both the failed and the finished
 * callback complete the deferred, so the awaiting code resumes either way, and a failure also sets
 * the shared flag that the worker checks.
 */
package com.privatia.shield.email.service

import com.melletix.k9.Account
import com.melletix.k9.controller.SimpleMessagingListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred

class MessageLoadListener(
    private val continuation: CompletableDeferred<Unit>,
    private val fail: Ref.BooleanRef,
) :
    SimpleMessagingListener() {
    override fun loadMessageRemoteFailed(
        account: Account?,
        folderId: Long,
        uid: String?,
        e: Throwable?,
    ) {
        // Nothing here resets the flag, so one failed load marks the whole run.
        fail.element = true
        continuation.complete(Unit)
    }

    override fun loadMessageRemoteFinished(account: Account?, folderId: Long, uid: String?) {
        super.loadMessageRemoteFinished(account, folderId, uid)
        continuation.complete(Unit)
    }

}
