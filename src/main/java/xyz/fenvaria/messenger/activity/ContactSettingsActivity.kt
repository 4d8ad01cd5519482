/*
 * Shows a conversation's title in a single text field. The title is loaded from DataSource off the
 * main thread, and the edited title is written back each time the screen pauses.
 */
package xyz.fenvaria.messenger.activity

import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.fenvaria.messenger.shared.data.DataSource

/** A conversation's settings: its title, saved when the screen is left. */
class ContactSettingsActivity : AppCompatActivity() {
    lateinit var titleField: EditText
    private var loaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleField = EditText(this)
        setContentView(titleField)
        // A missing extra gives -1, and that value is passed to the lookup as it is.
        val id = intent.getLongExtra(EXTRA_CONVERSATION_ID, -1)
        lifecycleScope.launch {
            val conversation = withContext(Dispatchers.IO) { DataSource.getConversation(this@ContactSettingsActivity, id) }
            // A missing conversation closes the screen. loaded becomes true only after the field
            // holds the stored title.
            if (conversation == null) finish() else { titleField.setText(conversation.title); loaded = true }
        }
    }

    override fun onPause() {
        super.onPause()
        // Until the load finishes the field is empty, so saving at that point would replace the
        // stored title with nothing.
        if (!loaded) return
        val id = intent.getLongExtra(EXTRA_CONVERSATION_ID, -1)
        // The text is read here on the main thread, before the write moves to IO.
        val title = titleField.text.toString()
        val context = applicationContext
        lifecycleScope.launch(Dispatchers.IO) { DataSource.database(context).conversationDao().updateConversationTitle(title, id) }
    }

    companion object {
        const val EXTRA_CONVERSATION_ID = "conversation_id"
    }
}
