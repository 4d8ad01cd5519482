/*
 * Gathers every batch of messages that a local search reports into a shared set. When the search
 * reports that it has finished, it completes the deferred with that same set, so an awaiting
 * caller resumes with all the batches.
 */
package app.email

import com.melletix.k9.Account
import com.melletix.k9.controller.SimpleMessagingListener
import com.melletix.k9.mailstore.LocalMessage
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

class LocalMessagesCollector(
    private val collectedMessages: HashSet<LocalMessage>,
    private val callback: CompletableDeferred<HashSet<LocalMessage>>,
) : SimpleMessagingListener() {

    override fun listLocalMessagesAddMessages(
        account: Account?,
        folderServerId: String?,
        messages: MutableList<LocalMessage>
    ) {
        Timber.d("Message found: $messages")
        collectedMessages.addAll(messages)
    }

    override fun listLocalMessagesFinished() {
        super.listLocalMessagesFinished()
        Timber.d("Message found: ended")
        // A CompletableDeferred completes only once, so any later complete call has no effect.
        callback.complete(collectedMessages)
    }
}
