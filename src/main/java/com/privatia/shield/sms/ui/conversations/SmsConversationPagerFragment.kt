package com.privatia.shield.sms.ui.conversations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import calllog.SortAndFilteringOptions
import com.google.android.material.snackbar.Snackbar
import com.privatia.shield.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.data.model.SortBy
import stml.shield.stmlsmscommon.data.model.Type
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment
import xyz.fenvaria.messenger.fragment.conversation.ConversationListViewModel.ListType
import xyz.fenvaria.messenger.fragment.message.MessageInstanceManager
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Conversation

/**
 * The messages tab's lists (inbox, unread, archived) in pages. Started with a conversation id, it
 * expands that conversation in its list, which opens its messages over the lists (scrolled to the
 * message id, if given).
 */
class SmsConversationPagerFragment : StmlConversationListFragment() {
    private var pager: ViewPager2? = null
    private var lists: View? = null
    private var messagesContainer: FrameLayout? = null
    private var options = SortAndFilteringOptions.DEFAULT

    /** The snackbars the lists' actions show, cleared when the menus act. */
    val swipeHelper = SnackbarHolder()

    /** The conversation id this pager was started on and the message id to scroll to, until its row in its list expands. */
    var toExpand: Pair<Long, Long>? = null

    val currentPage: ConversationListFragment?
        get() = pager?.let { childFragmentManager.findFragmentByTag("f${it.currentItem}") as? ConversationListFragment }

    override val expandedItem get() = currentPage?.expandedItem
    override val adapter get() = currentPage?.adapter
    override val recyclerView get() = currentPage?.recyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val tabs = TabLayout(context)
        val pager = ViewPager2(context).also { this.pager = it }
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = LIST_TYPES.size
            override fun createFragment(position: Int): Fragment = ConversationListFragment.newInstance(LIST_TYPES[position])
        }
        TabLayoutMediator(tabs, pager) { tab, position -> tab.text = if (LIST_TYPES[position] == ListType.NON_ARCHIVED) getString(R.string.inbox) else LIST_TYPES[position].name.lowercase() }.attach()
        val lists = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs)
            addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }.also { this.lists = it }
        val messages = FrameLayout(context).apply { id = View.generateViewId() }.also { messagesContainer = it }
        return FrameLayout(context).apply { addView(lists); addView(messages) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val conversationId = requireArguments().getLong(ARG_CONVERSATION_ID, -1)
        if (savedInstanceState != null || conversationId == -1L) return
        val messageId = requireArguments().getLong(ARG_MESSAGE_ID, -1)
        viewLifecycleOwner.lifecycleScope.launch {
            val conversation = withContext(Dispatchers.IO) { DataSource.getConversation(view.context.applicationContext, conversationId) }
                ?: return@launch
            // no list shows a spam conversation: its messages open alone
            if (conversation.containsSpam) return@launch openMessages(conversation, messageId)
            // as a tap does: its row in its list expands (the menus act on it) and opens its messages
            toExpand = conversationId to messageId
            pager?.setCurrentItem(LIST_TYPES.indexOf(if (conversation.archive) ListType.ARCHIVED else ListType.NON_ARCHIVED), false)
            currentPage?.expandRequested()
        }
    }

    /** Opens the conversation's messages in the lists' place (scrolled to [messageId], if given). */
    fun openMessages(conversation: Conversation, messageId: Long = -1) {
        lists?.visibility = View.INVISIBLE
        childFragmentManager.beginTransaction()
            .replace(messagesContainer!!.id, MessageInstanceManager.newInstance(conversation, messageId, true))
            .commit()
    }

    /** Sorts and filters every page: newest first, oldest first, A-Z, Z-A, or only one type of sender. */
    fun onShowOptionsMenu(anchorView: View) {
        val popup = PopupMenu(anchorView.context, anchorView)
        SortBy.entries.forEach { popup.menu.add(0, it.ordinal, 0, it.name) }
        Type.entries.forEach { popup.menu.add(1, it.ordinal, 0, it.name) }
        popup.setOnMenuItemClickListener { item ->
            val builder = options.toBuilder()
            if (item.groupId == 0) builder.sort = SortBy.entries[item.itemId]
            else builder.type = Type.entries[item.itemId].takeIf { it != options.type }
            applyOptions(builder.build())
            true
        }
        popup.show()
    }

    fun applyOptions(options: SortAndFilteringOptions) {
        this.options = options
        childFragmentManager.fragments.filterIsInstance<ConversationListFragment>().forEach { it.updateFilteringOption(options) }
    }

    /** Closes the open conversation and folds the expanded one. */
    override fun onBackPressed(): Boolean {
        val messages = messagesContainer?.let { childFragmentManager.findFragmentById(it.id) }
        if (messages != null) childFragmentManager.beginTransaction().remove(messages).commit()
        lists?.visibility = View.VISIBLE
        return (currentPage?.collapse() ?: false) || messages != null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pager = null
        lists = null
        messagesContainer = null
    }

    class SnackbarHolder {
        private val shown = mutableListOf<Snackbar>()

        fun add(snackbar: Snackbar) = shown.add(snackbar)

        fun dismissSnackbars() {
            shown.forEach { it.dismiss() }
            shown.clear()
        }
    }

    companion object {
        const val ARG_CONVERSATION_ID = "conversation_id"
        const val ARG_MESSAGE_ID = "message_id"
        val LIST_TYPES = listOf(ListType.NON_ARCHIVED, ListType.UNREAD, ListType.ARCHIVED)

        fun newInstance(conversationId: Long = -1, messageId: Long = -1) = SmsConversationPagerFragment().apply {
            arguments = bundleOf(ARG_CONVERSATION_ID to conversationId, ARG_MESSAGE_ID to messageId)
        }
    }
}
