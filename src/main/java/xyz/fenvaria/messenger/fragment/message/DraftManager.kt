package xyz.fenvaria.messenger.fragment.message

import androidx.fragment.app.FragmentActivity
import xyz.fenvaria.messenger.shared.data.model.Draft
import xyz.fenvaria.messenger.shared.data.onMessengerDatabase

/** A conversation's draft, written from the runnable that saves it: a draft is a row of messenger.db. */
class DraftManager(val conversationId: Long) {
    companion object {
        @JvmStatic fun runDraftTask(activity: FragmentActivity, manager: DraftManager, text: String) {
            val draft = Draft(conversationId = manager.conversationId, data = text, mimeType = "text/plain")
            onMessengerDatabase(activity) { it.draftDao().insertDraft(draft) }
        }
    }
}
