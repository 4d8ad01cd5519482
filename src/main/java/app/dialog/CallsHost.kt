package app.dialog

import android.view.View

/** A page that shows its options menu at the pager toolbar's anchor. */
interface CallsHost {
    fun onShowOptionsMenu(anchorView: View)
}
