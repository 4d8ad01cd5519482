package xyz.fenvaria.messenger.fragment.conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.doOnNextLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import calllog.SortAndFilteringOptions
import com.privatia.shield.sms.ui.conversations.SmsConversationPagerFragment
import xyz.fenvaria.messenger.adapter.conversation.ConversationListAdapter
import xyz.fenvaria.messenger.adapter.view_holder.ConversationViewHolder
import xyz.fenvaria.messenger.shared.databinding.FragmentConversationListBinding

/**
 * The conversations of one list (unread, archived or the inbox; see [newInstance]). A tap expands
 * the conversation (the menus act on it) and opens its messages; back folds it again.
 */
class ConversationListFragment : Hilt_ConversationListFragment() {
    private val viewModel: ConversationListViewModel by viewModels()
    private var binding: FragmentConversationListBinding? = null

    var adapter: ConversationListAdapter? = null
        private set

    /** The expanded row; null while the list shows. */
    var expandedItem: ConversationViewHolder? = null
        private set

    val isExpanded: Boolean
        get() = expandedItem != null

    val recyclerView: RecyclerView?
        get() = binding?.recyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentConversationListBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!
        val adapter = ConversationListAdapter(view.context.applicationContext, viewLifecycleOwner.lifecycleScope, ::expand)
        this.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
        binding.recyclerView.adapter = adapter
        viewModel.conversations.observe(viewLifecycleOwner) { conversations ->
            adapter.conversations = conversations
            binding.emptyView.visibility = if (conversations.isEmpty()) View.VISIBLE else View.GONE
            expandRequested()
        }
    }

    /** Expands the row of the conversation the messages tab was started on, once this list shows it on the current page. */
    fun expandRequested() {
        val pager = parentFragment as? SmsConversationPagerFragment ?: return
        val (conversationId, messageId) = pager.toExpand ?: return
        val list = binding?.recyclerView ?: return
        val position = adapter?.findPositionForConversationId(conversationId) ?: -1
        if (position == -1 || pager.currentPage !== this) return
        pager.toExpand = null
        list.scrollToPosition(position)
        list.doOnNextLayout { (list.findViewHolderForAdapterPosition(position) as? ConversationViewHolder)?.let { expand(it, messageId) } }
    }

    private fun expand(holder: ConversationViewHolder, messageId: Long = -1) {
        expandedItem?.itemView?.isActivated = false
        expandedItem = if (expandedItem === holder) null else holder
        expandedItem?.itemView?.isActivated = true
        // the expanded conversation's messages open in the place of the messages tab's lists
        expandedItem?.conversation?.let { (parentFragment as? SmsConversationPagerFragment)?.openMessages(it, messageId) }
    }

    /** Folds the expanded conversation; false when none was. */
    fun collapse(): Boolean {
        val holder = expandedItem ?: return false
        expand(holder)
        return true
    }

    fun updateFilteringOption(options: SortAndFilteringOptions) = viewModel.updateFilteringOption(options)

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        adapter = null
        expandedItem = null
    }

    companion object {
        fun newInstance(listType: ConversationListViewModel.ListType) = ConversationListFragment().apply {
            arguments = bundleOf("conversation_list_type_key" to listType.name)
        }
    }
}
