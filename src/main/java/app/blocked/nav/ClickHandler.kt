package app.blocked.nav

import android.view.View
import app.blocked.nav.FilterGroup as GroupItem

/**
 * Toggles a group's selected child (type 0, the only use here; R8 had merged a messenger header
 * binder's listener in as another type, whose class the app does not have). target and payload
 * are cast unchecked, so a wrong pairing throws ClassCastException.
 */
class ClickHandler(
    val target: Any,
    val position: Int,
    val type: Int,
    val payload: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                (target as GroupExpandableAdapter).apply {
                    (payload as GroupItem).apply {
                        // Tapping another child selects it. Tapping the selected child clears the
                        // selection only when the group is deselectable.
                        if (selectedIndex == null || selectedIndex != position) {
                            selectedIndex = position
                        } else if (deselectable) {
                            selectedIndex = null
                        }

                        groupsLiveData.value =
                            GroupItem.EmailRequestSentComponent.buildOptions(context, listGroups)
                    }
                    // Redraws every row so check marks and group subtitles reflect the new
                    // selection.
                    notifyDataSetInvalidated()
                }
            }

            else -> throw IllegalArgumentException("Unknown click type: $type")
        }
    }
}
