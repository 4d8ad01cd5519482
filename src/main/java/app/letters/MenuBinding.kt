package app.letters

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * A popup menu shown over a list: its container, the frame and content views added to it, and the
 * menu's items with their views, bounds and listeners (written from ContactsFragment, which
 * detaches and clears it on each new list).
 */
class MenuBinding(val container: ViewGroup, val frameLayout: View, val contentView: View) {
    val items = ArrayList<CharSequence>()
    val itemViews = ArrayList<View>()
    val itemBounds = ArrayList<Rect>()
    val listeners = ArrayList<View.OnClickListener>()
    var selectedIndex = -1
        private set

    /** Forgets the selection, so a menu built again starts with none. */
    fun reset() {
        selectedIndex = -1
    }
}
