package xyz.fenvaria.messenger.fragment.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.privatia.shield.R
import com.privatia.shield.sms.ui.messages.SmsMessagesFragment
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.data.model.BlockingState
import xyz.fenvaria.messenger.activity.NoLimitMessageListActivity
import xyz.fenvaria.messenger.adapter.MessageListAdapter
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.databinding.FragmentMessageListBinding

/**
 * One conversation's messages, oldest first, scrolled to the newest or to the message asked for;
 * the toolbar's subtitle tells whether its sender is blocked or whitelisted, its menu holds the
 * conversation's actions.
 */
class MessageListFragment : Hilt_MessageListFragment() {
    private var binding: FragmentMessageListBinding? = null
    private val viewModel: MessageListViewModel by viewModels()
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
        val conversationId = args.getLong(MessageInstanceManager.ARG_CONVERSATION_ID, -1)
        val limit = if (args.getBoolean(MessageInstanceManager.ARG_LIMIT_MESSAGES)) PAGE_SIZE else Int.MAX_VALUE
        val context = view.context.applicationContext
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
            val toOpen = messages.indexOfFirst { it.id == args.getLong(MessageInstanceManager.ARG_MESSAGE_TO_OPEN_ID, -1) }
            if (messages.isNotEmpty()) binding.messageList.scrollToPosition(if (toOpen >= 0) toOpen else messages.size - 1)
        }
    }

    /** The conversation's menu acts where it is open: in the messages tab, or on the full conversation's screen. */
    private fun onMenuItemClicked(id: Int): Boolean {
        (activity as? NoLimitMessageListActivity)?.drawerItemClicked(id)
        generateSequence(parentFragment) { it.parentFragment }.filterIsInstance<SmsMessagesFragment>().firstOrNull()?.drawerItemClicked(id)
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        const val PAGE_SIZE = 8000
    }
}
