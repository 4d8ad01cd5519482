/*
 * Shows a list of FilterGroup entries as an expandable list. Each group row shows its title, its
 * icon, an arrow that follows the expanded state, and the selected child's text as a subtitle;
 * each child row shows a check mark only on the selected child. Selection lives in each group's
 * selectedIndex, which ClickHandler changes on a child tap. It then rebuilds groupsLiveData from
 * listGroups and invalidates the list, so both kinds of row are redrawn from the new index.
 * Positions double as ids.
 */
package app.blocked.nav

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.privatia.shield.R
import com.privatia.shield.R.id as ResourceIds
import androidx.appcompat.content.res.AppCompatResources
import app.blocked.nav.FilterGroup as GroupItem
import androidx.lifecycle.MutableLiveData

internal class GroupExpandableAdapter(val context: Context, val listGroups: List<GroupItem>) :
    BaseExpandableListAdapter() {

    /**
     * Starts from the initial selections and is replaced by ClickHandler after each child tap, so
     * observers get the rebuilt value.
     */
    val groupsLiveData =
        MutableLiveData(GroupItem.EmailRequestSentComponent.buildOptions(context, listGroups))

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return listGroups[groupPosition].items[childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val group = listGroups[groupPosition]
        // The cast assumes every group's items are Strings; anything else throws
        // ClassCastException.
        val childText = getChild(groupPosition, childPosition) as String

        // Inflated without a parent, so the item layout's root layout params are not applied. A
        // recycled convertView is reused as is and fully rebound below.
        val view = convertView ?: (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater).inflate(R.layout.item_toolbar_expand_item, null)

        val txtListChild = view!!.findViewById<View>(ResourceIds.expandedListItem) as TextView
        val imageView = view.findViewById<ImageView>(ResourceIds.expandedListItem_check_iv)

        txtListChild.text = childText
        // Read into a local so the null check smart-casts. With selectedIndex 2, child 2 shows the
        // check and every other child hides it while keeping its space.
        val selectedIndex = group.selectedIndex
        if (selectedIndex != null) {
            if (childPosition == selectedIndex) {
                imageView.visibility = View.VISIBLE
            } else {
                imageView.visibility = View.INVISIBLE
            }
        }

        if (selectedIndex == null) {
            imageView.visibility = View.INVISIBLE
        }

        // A new listener is made on each bind and captures this row's position and its group, so a
        // recycled view toggles the child it now shows.
        view.setOnClickListener(ClickHandler(this,childPosition,0,group))
        return view
    }


    override fun getChildrenCount(groupPosition: Int): Int {
        return listGroups[groupPosition].items.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return listGroups[groupPosition]
    }

    override fun getGroupCount(): Int {
        return listGroups.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val group = listGroups[groupPosition]

        val view = convertView ?: (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater).inflate(R.layout.item_toolbar_expand_group, null)

        val txtTitle = view!!.findViewById<View>(ResourceIds.listTitle) as TextView
        val iconImageView =
            view.findViewById<ImageView>(ResourceIds.item_toolbar_icon_iv)
        val subtitleTextView =
            view.findViewById<TextView>(ResourceIds.item_toolbar_subtitle)
        val arrowImageView =
            view.findViewById<ImageView>(ResourceIds.item_toolbar_arrow_iv)

        txtTitle.text = group.title

        val selectedIndex = group.selectedIndex

        // let returns the Unit of its last assignment when an index exists and null otherwise, so
        // isSet is null only when nothing is selected.
        val isSet = selectedIndex?.let {
            subtitleTextView.text = group.items[selectedIndex]
            subtitleTextView.visibility = View.VISIBLE
        }

        if (isSet == null) {
            subtitleTextView.visibility = View.GONE
            subtitleTextView.text = null
        }

        iconImageView.setImageDrawable(group.icon)
        arrowImageView.setImageDrawable(
            AppCompatResources.getDrawable(
                context,
                if (isExpanded) R.drawable.ic_arrow_down_bold else R.drawable.ic_arrow_bold_right
            )
        )


        return view
    }

    /**
     * Ids are plain positions, so they do not stay stable across data changes.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

}
