package xyz.fenvaria.messenger.shared.util.listener

/** A screen that handles Back itself; MainActivity asks it first. True when it took the press. */
interface BackPressedListener {
    fun onBackPressed(): Boolean
}
