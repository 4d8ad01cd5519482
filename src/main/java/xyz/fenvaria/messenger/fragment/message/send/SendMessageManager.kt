package xyz.fenvaria.messenger.fragment.message.send

import android.view.View

/** The message screen's send button, written from its listeners: [send] sends what the screen holds. */
class SendMessageManager(private val send: (View) -> Unit) {
    companion object {
        /** A send that waits (posted as [SendMessageRunnable]); run once. */
        @JvmStatic var pendingTask: Runnable? = null

        @JvmStatic fun handleClick(manager: SendMessageManager, view: View) = manager.send(view)

        /** A long press is not taken. */
        @JvmStatic fun handleLongClick(view: View) = false

        @JvmStatic fun runPendingTask() {
            val task = pendingTask ?: return
            pendingTask = null
            task.run()
        }
    }
}
