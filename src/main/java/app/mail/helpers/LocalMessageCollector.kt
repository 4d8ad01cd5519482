/*
 * Gathers local messages, passed in batches through listener callbacks, into the given set, and
 * completes the deferred with that set when listing finishes, so a coroutine can await the whole
 * result.
 */
package app.mail.helpers

import com.melletix.k9.Account
import com.melletix.k9.controller.SimpleMessagingListener
import com.melletix.k9.mailstore.LocalMessage
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

class LocalMessageCollector(
    private val messages: HashSet<LocalMessage>,
    private val deferred: CompletableDeferred<HashSet<LocalMessage>>
) : SimpleMessagingListener() {
    override fun listLocalMessagesAddMessages(account: Account?, folderServerId: String?, messages: List<LocalMessage>) {
        Timber.d("Message found: $messages")
        // Messages equal to ones already in the set are not added again.
        this.messages.addAll(messages)
    }

    override fun listLocalMessagesFinished() {
        super.listLocalMessagesFinished()
        Timber.d("Message found: ended")
        deferred.complete(messages)
    }
}
