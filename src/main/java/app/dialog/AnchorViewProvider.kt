package app.dialog

import android.view.View

/** A parent screen that gives its pages the view their options menu drops down from (null before its view exists). */
interface AnchorViewProvider {
    fun getAnchorView(): View?
}
