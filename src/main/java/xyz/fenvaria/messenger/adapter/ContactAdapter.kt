/*
 * Shows conversations as two-line rows of title and phone numbers. When a row is tapped, the
 * listener is told which conversation it stands for. The list is fixed when the adapter is built.
 */
package xyz.fenvaria.messenger.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.util.listener.ContactClickedListener

/** The recipients of a conversation, each a one-number conversation with its name. */
class ContactAdapter(
    private val contacts: List<Conversation>,
    private val listener: ContactClickedListener,
) : RecyclerView.Adapter<ContactAdapter.Holder>() {

    /**
     * Uses the platform's simple_list_item_2 layout, whose text1 and text2 views hold the name and
     * the number.
     */
    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
    ) {
        val name: TextView = itemView.findViewById(android.R.id.text1)
        val number: TextView = itemView.findViewById(android.R.id.text2)
    }

    override fun getItemCount() = contacts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val contact = contacts[position]
        holder.name.text = contact.title
        holder.number.text = contact.phoneNumbers
        // The listener is set on each bind, so a recycled row reports the conversation it
        // currently shows.
        holder.itemView.setOnClickListener { listener.onClicked(contact) }
    }
}
