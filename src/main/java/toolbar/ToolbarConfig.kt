package toolbar

/**
 * The search-and-options toolbar's model, written from its bindings (toolbar_search_and_options)
 * and the screens that build it: the title and what a click on each of its two images does, the
 * options menu (the binding's back image) and the search (its help image).
 */
class ToolbarConfig(
    @JvmField val title: String?,
    menuOptionsClickListener: (() -> Unit)?,
    searchButtonClickListener: (() -> Unit)?
) {
    @JvmField val onBackClicked: (() -> Unit)? = menuOptionsClickListener
    @JvmField val onHelpClicked: (() -> Unit)? = searchButtonClickListener
}
