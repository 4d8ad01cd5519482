package app.dialog

import android.view.View

/** A pager page that shows its options menu at the pager toolbar's anchor (the recent calls page). */
interface OptionsMenuHost {
    fun onShowOptionsMenu(anchorView: View)
}
