package app.blocked.nav

import android.view.View
import xyz.fenvaria.messenger.adapter.conversation.ConversationSectionHeaderBinder

/**
 * One listener class for two uses, chosen by type. 0 toggles a group's selected child. Any other
 * value forwards to ConversationSectionHeaderBinder.b. target and payload are cast unchecked, so a
 * wrong pairing throws ClassCastException.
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

            else -> {
                val adapter = target as ConversationSectionHeaderBinder
                val description = payload as String
                ConversationSectionHeaderBinder.b(adapter, position, description, v)
            }
        }
    }
}
