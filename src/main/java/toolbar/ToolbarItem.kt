package toolbar

/**
 * A toolbar's model, written from its users (the toolbar_with_icons bindings): the title, which
 * of the back and menu icons show, and what a click on each does.
 */
class ToolbarItem(
    @JvmField val title: String?,
    @JvmField val backVisible: Boolean,
    @JvmField val menuVisible: Boolean,
    @JvmField val onBackClick: (() -> Unit)?,
    @JvmField val onMenuClick: (() -> Unit)?
)
