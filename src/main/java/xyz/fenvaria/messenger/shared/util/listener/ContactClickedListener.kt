package xyz.fenvaria.messenger.shared.util.listener

import xyz.fenvaria.messenger.shared.data.model.Conversation

/** A tap on one contact of a list (each contact held as a one-number conversation). */
interface ContactClickedListener {
    fun onClicked(conversation: Conversation)
}
