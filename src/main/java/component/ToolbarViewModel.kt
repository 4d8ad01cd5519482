package component

/**
 * A toolbar's model, written from its users (the toolbar_with_options bindings): the title and
 * what a click on the toolbar's button does.
 */
class ToolbarViewModel(
    @JvmField val title: String?,
    @JvmField val onClick: (() -> Unit)?
)
