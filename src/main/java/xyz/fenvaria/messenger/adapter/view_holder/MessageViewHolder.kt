package xyz.fenvaria.messenger.adapter.view_holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.shared.R

/** One message bubble (any of the message_* layouts). */
class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val timestamp: TextView = itemView.findViewById(R.id.timestamp)
    val message: TextView? = itemView.findViewById(R.id.message)
    val messageHolder: View? = itemView.findViewById(R.id.message_holder)
    val image: ImageView? = itemView.findViewById(R.id.image)

    companion object {
        /** The message's options dialog, written from its listener. */
        @JvmStatic fun dismissOptionsDialog(holder: MessageViewHolder, dialog: android.content.DialogInterface?, which: Int) = dialog?.dismiss()
    }
}
