package xyz.fenvaria.messenger.adapter

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.model.Message

/** A conversation's messages, oldest first; the bubble's layout follows the message type (0 received, 1 sent, 2 sending, 3 error). */
class MessageListAdapter : RecyclerView.Adapter<MessageViewHolder>() {
    var messages: List<Message> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = messages.size

    override fun getItemViewType(position: Int) = messages[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val layout = when (viewType) {
            0 -> R.layout.message_round_received
            2 -> R.layout.message_round_sending
            3 -> R.layout.message_round_error
            else -> R.layout.message_round_sent
        }
        return MessageViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = messages[position]
        holder.message?.text = message.data
        holder.timestamp.text = DateUtils.getRelativeTimeSpanString(message.timestamp)
        holder.timestamp.visibility = View.VISIBLE
    }
}
