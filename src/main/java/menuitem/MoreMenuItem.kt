package menuitem

/** One row of the More sheet: its label, its icon and what a tap does. */
class MoreMenuItem(val title: Int, val icon: Int, val onClick: () -> Unit)
