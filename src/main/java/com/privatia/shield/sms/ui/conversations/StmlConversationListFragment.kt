/*
 * Derives the expanded conversation's id from whichever view holder a subclass reports as
 * expanded. SmsConversationPagerFragment reports it from its current page, so the id follows page
 * switches.
 */
package com.privatia.shield.sms.ui.conversations

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.adapter.conversation.ConversationListAdapter
import xyz.fenvaria.messenger.adapter.view_holder.ConversationViewHolder
import xyz.fenvaria.messenger.shared.util.listener.BackPressedListener

/** A conversation list of the messages tab, whose expanded conversation the tab's menus act on. */
abstract class StmlConversationListFragment : Fragment(), ConversationItem, BackPressedListener {
    abstract val expandedItem: ConversationViewHolder?
    abstract val adapter: ConversationListAdapter?
    abstract val recyclerView: RecyclerView?

    val isExpanded: Boolean
        get() = expandedItem != null

    /**
     * Null when no view holder is expanded.
     */
    val expandedIdNullable: Long?
        get() = expandedItem?.conversation?.id

    /**
     * Maps null to -1, the ConversationItem value for "none expanded". With no expanded holder
     * this returns -1.
     */
    override val expandedId: Long
        get() = expandedIdNullable ?: -1L
}
