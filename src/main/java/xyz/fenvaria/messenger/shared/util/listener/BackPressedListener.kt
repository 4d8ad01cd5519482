package xyz.fenvaria.messenger.shared.util.listener

/** A screen that handles the back key itself; true when it did. */
interface BackPressedListener {
    fun onBackPressed(): Boolean
}
