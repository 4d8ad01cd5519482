/*
 * Shows one conversation's messages from the arguments that MessageInstanceManager builds, and
 * sends new SMS from the send bar. onViewCreated wires the toolbar and the subtitle that tracks
 * the blocking state, then loads the messages on IO and scrolls. send clears the field and runs
 * sendAndStore on IO, then appends the stored rows to the list. sendAndStore sends the text to
 * each number of the conversation, writes the phone's SMS row when allowed, and inserts the
 * messenger rows and the conversation's new summary inside one Room transaction.
 */
package xyz.fenvaria.messenger.fragment.message

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import android.provider.Telephony
import android.telephony.SmsManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.privatia.shield.R
import com.privatia.shield.sms.ui.messages.SmsMessagesFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.room.withTransaction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.data.model.BlockingState
import xyz.fenvaria.messenger.activity.NoLimitMessageListActivity
import xyz.fenvaria.messenger.adapter.MessageListAdapter
import xyz.fenvaria.messenger.fragment.message.send.SendMessageClickListener
import xyz.fenvaria.messenger.fragment.message.send.SendMessageLongClickListener
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.databinding.FragmentMessageListBinding
import xyz.fenvaria.messenger.shared.util.PermissionsUtils

/**
 * One conversation's messages, oldest first, scrolled to the newest or to the message asked for;
 * the toolbar's subtitle tells whether its sender is blocked or whitelisted, its menu holds the
 * conversation's actions.
 */
class MessageListFragment : Hilt_MessageListFragment() {
    /**
     * Set only between onCreateView and onDestroyView. send checks it, since a tap can arrive as
     * the view goes.
     */
    private var binding: FragmentMessageListBinding? = null
    private val viewModel: MessageListViewModel by viewModels()
    /**
     * Created once for each fragment and attached to each new view's list; every onViewCreated
     * loads its messages again.
     */
    val adapter = MessageListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentMessageListBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!
        val args = requireArguments()
        binding.toolbar.title = args.getString(MessageInstanceManager.ARG_TITLE)
        binding.toolbar.inflateMenu(R.menu.conversation)
        binding.toolbar.setOnMenuItemClickListener { onMenuItemClicked(it.itemId) }
        binding.messageList.layoutManager = LinearLayoutManager(view.context)
        binding.messageList.adapter = adapter
        // Gives -1 when the argument is missing, and that value is passed on to DataSource
        // unchanged.
        val conversationId = args.getLong(MessageInstanceManager.ARG_CONVERSATION_ID, -1)
        // A limited list asks for at most PAGE_SIZE (8000) messages; otherwise the cap is
        // Int.MAX_VALUE.
        val limit = if (args.getBoolean(MessageInstanceManager.ARG_LIMIT_MESSAGES)) PAGE_SIZE else Int.MAX_VALUE
        val context = view.context.applicationContext
        // Any state other than these two sets the subtitle to null, which clears it.
        viewModel.blockingState.observe(viewLifecycleOwner) { state ->
            binding.toolbar.subtitle = when (state) {
                BlockingState.BLACKLISTED -> getString(R.string.messenger_blocked)
                BlockingState.WHITELISTED -> getString(R.string.messenger_whitelisted)
                else -> null
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            val messages = withContext(Dispatchers.IO) { DataSource.getMessages(context, conversationId, limit) }
            adapter.messages = messages
            // If the id is missing (-1) or not in the loaded page, toOpen is -1 and the list
            // scrolls to the newest message. For example, with 5 messages it scrolls to position
            // 4.
            val toOpen = messages.indexOfFirst { it.id == args.getLong(MessageInstanceManager.ARG_MESSAGE_TO_OPEN_ID, -1) }
            // An empty list is not scrolled, because size - 1 would be -1.
            if (messages.isNotEmpty()) binding.messageList.scrollToPosition(if (toOpen >= 0) toOpen else messages.size - 1)
        }
        binding.send.setOnClickListener(SendMessageClickListener(SendMessageManager { send(context, conversationId) }, 0))
        binding.send.setOnLongClickListener(SendMessageLongClickListener())
    }

    /** The send bar's text goes to the conversation's numbers, is stored as sent there and shows; an empty field sends nothing. */
    private fun send(context: Context, conversationId: Long) {
        val binding = binding ?: return
        val text = binding.messageEntry.text?.toString().orEmpty()
        // An empty field returns before anything is cleared or sent.
        if (text.isEmpty()) return
        // Cleared at once, so a second tap while the send runs finds the field empty and sends
        // nothing.
        binding.messageEntry.setText("")
        viewLifecycleOwner.lifecycleScope.launch {
            val sent = withContext(Dispatchers.IO) { sendAndStore(context, conversationId, text) }
            // One row is appended for each number: a conversation with three numbers grows by
            // three messages.
            adapter.messages = adapter.messages + sent
            binding.messageList.scrollToPosition(adapter.messages.size - 1)
        }
    }

    /**
     * One sent message a number, through the platform's SMS manager. As the phone's SMS app this app writes it to the
     * phone's SMS store (else the system does), and the messenger's store gets it under that uri, so the import keeps
     * one copy; one the system writes is stored as UNKNOWN_URI- until the import brings the system's copy.
     */
    private suspend fun sendAndStore(context: Context, conversationId: Long, text: String): List<Message> {
        val database = DataSource.database(context)
        // Splits on commas, trims, and drops blanks: " a , ,b" gives [a, b]. A missing
        // conversation gives no numbers, so nothing is sent or stored.
        val numbers = DataSource.getConversation(context, conversationId)?.phoneNumbers.orEmpty()
            .split(",").map { it.trim() }.filter { it.isNotEmpty() }
        val sms = context.getSystemService(SmsManager::class.java)
        return database.withTransaction {
            numbers.map { number ->
                sms.sendMultipartTextMessage(number, null, sms.divideMessage(text), null, null)
                // Taken after each send and used for both the SMS row and the messenger row, so
                // the two carry the same time.
                val timestamp = System.currentTimeMillis()
                // Only the default SMS app writes to the SMS provider here; any other app leaves
                // uri null.
                val uri = if (!PermissionsUtils.isDefaultSmsApp(context)) null else context.contentResolver.insert(
                    Telephony.Sms.Sent.CONTENT_URI,
                    ContentValues().apply {
                        put(Telephony.Sms.THREAD_ID, conversationId); put(Telephony.Sms.ADDRESS, number); put(Telephony.Sms.BODY, text)
                        put(Telephony.Sms.DATE, timestamp); put(Telephony.Sms.READ, 1); put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_SENT)
                    },
                )
                // Rebuilt under Telephony.Sms.CONTENT_URI from the inserted row's id, so the
                // stored uri has the same form as the provider's own rows.
                val systemUri = uri?.let { ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, ContentUris.parseId(it)).toString() }
                // The id that insertMessage returns is written back, so the rows the adapter shows
                // carry their database ids.
                Message(
                    conversationId = conversationId, type = 1, data = text, timestamp = timestamp, mimeType = MimeType.TEXT_PLAIN,
                    read = true, seen = true, messageSystemUri = systemUri ?: "UNKNOWN_URI-$timestamp",
                ).also { it.id = database.messageDao().insertMessage(it) }
            }.also { if (it.isNotEmpty()) database.conversationDao().updateConversation(conversationId, it.last().timestamp, text) }
        }
    }

    /** The conversation's menu acts where it is open: in the messages tab, or on the full conversation's screen. */
    private fun onMenuItemClicked(id: Int): Boolean {
        (activity as? NoLimitMessageListActivity)?.drawerItemClicked(id)
        // Walks up the parent chain because SmsMessagesFragment need not be the direct parent.
        // Both this call and the activity's can run, and the click always counts as handled.
        generateSequence(parentFragment) { it.parentFragment }.filterIsInstance<SmsMessagesFragment>().firstOrNull()?.drawerItemClicked(id)
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment does not hold the old view after it is destroyed.
        binding = null
    }

    companion object {
        const val PAGE_SIZE = 8000
    }
}
