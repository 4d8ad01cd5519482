/*
 * Gathers the local messages that a MessagingController search reports, possibly over several
 * callbacks, into one set and hands that set to a deferred once the search signals it is finished.
 */
package com.privatia.shield.email.service

import com.melletix.k9.Account
import com.melletix.k9.controller.SimpleMessagingListener
import com.melletix.k9.mailstore.LocalMessage
import kotlinx.coroutines.CompletableDeferred

class MessageCollectingListener(
    private val found: HashSet<LocalMessage>,
    private val continuation: CompletableDeferred<Set<LocalMessage>>
) :
    SimpleMessagingListener() {


    override fun listLocalMessagesAddMessages(
        account: Account?,
        folderName: String?,
        messages: MutableList<LocalMessage>,
    ) {
        found.addAll(messages)
    }

    override fun listLocalMessagesFinished() {
        super.listLocalMessagesFinished()
        // The awaiting coroutine resumes only here, and it receives the same set instance that was
        // filled.
        continuation.complete(found)
    }

}
