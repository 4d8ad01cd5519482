package dialog

/**
 * The host of the bottom navigation (MainActivity): screens that cover the whole window hide it
 * and show it again.
 */
interface DialogListener {
    fun hideNavView()

    fun showNavView()
}
