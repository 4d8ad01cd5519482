package filter

/**
 * A toolbar's model, written from its users (the toolbar_basic bindings): the title, whether the
 * close button shows, and what a click on it does.
 */
class FilterOptionItem(
    @JvmField val text: String?,
    @JvmField val visible: Boolean,
    @JvmField val onClick: (() -> Unit)?
)
