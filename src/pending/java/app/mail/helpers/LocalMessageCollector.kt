package app.mail.helpers

import com.melletix.k9.Account
import com.melletix.k9.controller.SimpleMessagingListener
import com.melletix.k9.mailstore.LocalMessage
import wq.u_2
import xs.a_2

class LocalMessageCollector(
    private val messages: HashSet<LocalMessage>,
    private val deferred: u_2<HashSet<LocalMessage>>
) : SimpleMessagingListener() {
    override fun listLocalMessagesAddMessages(account: Account?, folderServerId: String?, messages: List<LocalMessage>) {
        a_2.a.k("Message found: $messages")
        // Batches accumulate across callbacks, and the set drops duplicate messages.
        this.messages.addAll(messages)
    }

    override fun listLocalMessagesFinished() {
        super.listLocalMessagesFinished()
        a_2.a.k("Message found: ended")
        // When listing finishes, the accumulated set itself is handed to deferred, not a copy.
        deferred.O(messages)
    }
}
