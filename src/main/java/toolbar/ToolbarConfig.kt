package toolbar

/**
 * The search-and-options toolbar's model, written from its bindings (toolbar_search_and_options):
 * the title and what a click on each of its two images does.
 */
class ToolbarConfig(
    @JvmField val title: String?,
    @JvmField val onBackClicked: (() -> Unit)?,
    @JvmField val onHelpClicked: (() -> Unit)?
)
