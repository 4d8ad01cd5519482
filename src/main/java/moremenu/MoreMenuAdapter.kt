/*
 * Builds each row in code as a single TextView rather than from a layout. Binding gives the row
 * its item's label and start icon, and a tap on the row runs that item's action.
 */
package moremenu

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import menuitem.MoreMenuItem

/** The More sheet's rows: each item's icon and label; a tap runs the item's action. */
class MoreMenuAdapter(private val items: List<MoreMenuItem>) : RecyclerView.Adapter<MoreMenuAdapter.Row>() {
    class Row(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row {
        /**
         * This is 16 dp in pixels; at density 2.0 it is 32 px. The same value serves as the
         * padding on every side and as the gap between icon and label.
         */
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        val text = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER_VERTICAL
            compoundDrawablePadding = padding
            setPadding(padding, padding, padding, padding)
        }
        return Row(text)
    }

    override fun onBindViewHolder(holder: Row, position: Int) {
        val item = items[position]
        holder.text.setText(item.title)
        holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
        holder.text.setOnClickListener { item.onClick() }
    }

    override fun getItemCount() = items.size
}
