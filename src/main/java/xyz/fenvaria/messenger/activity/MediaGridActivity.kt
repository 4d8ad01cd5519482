/*
 * Lists one conversation's non-text messages in a three-column grid using the shared message list
 * adapter. The messages are fetched on the IO dispatcher and handed to the adapter back on the
 * main thread, and its setter redraws the grid.
 */
package xyz.fenvaria.messenger.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.fenvaria.messenger.adapter.MessageListAdapter
import xyz.fenvaria.messenger.shared.data.DataSource

/** The media messages (anything but plain text) of one conversation, in a grid. */
class MediaGridActivity : AppCompatActivity() {
    val adapter = MessageListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(RecyclerView(this).also {
            it.layoutManager = GridLayoutManager(this, 3)
            it.adapter = adapter
        })
        // A missing extra gives -1, and that value is passed to the lookup as it is.
        val id = intent.getLongExtra(EXTRA_CONVERSATION_ID, -1)
        lifecycleScope.launch {
            adapter.messages = withContext(Dispatchers.IO) {
                // A message whose MIME type is null or text/plain is dropped, so only media
                // messages reach the grid.
                DataSource.getMessages(this@MediaGridActivity, id, Int.MAX_VALUE).filter { it.mimeType != null && it.mimeType != "text/plain" }
            }
        }
    }

    companion object {
        const val EXTRA_CONVERSATION_ID = "conversation_id"
    }
}
