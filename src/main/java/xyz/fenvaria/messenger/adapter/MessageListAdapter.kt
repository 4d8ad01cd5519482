package xyz.fenvaria.messenger.adapter

import android.net.Uri
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.model.Message

/**
 * A conversation's messages, oldest first; the bubble's layout follows the message type (0 received, 1 sent, 2 sending,
 * 3 error). A media message shows the picture its data points at, loaded through the content resolver.
 */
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
        val text = message.mimeType == null || message.mimeType == MimeType.TEXT_PLAIN
        // a media message's data is the address of its content: the picture shows, not the address
        holder.message?.text = if (text) message.data else null
        holder.message?.visibility = if (text) View.VISIBLE else View.GONE
        holder.image?.let { image ->
            if (text) Glide.with(image).clear(image) else Glide.with(image).load(Uri.parse(message.data)).into(image)
        }
        holder.timestamp.text = DateUtils.getRelativeTimeSpanString(message.timestamp)
        holder.timestamp.visibility = View.VISIBLE
    }
}
