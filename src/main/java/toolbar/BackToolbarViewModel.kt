package toolbar

/**
 * The account toolbar's model, written from its bindings (toolbar_account): the title, whether the
 * back button shows, and what the back and menu buttons do.
 */
class BackToolbarViewModel(
    @JvmField val title: String?,
    @JvmField val visible: Boolean,
    @JvmField val backAction: (() -> Unit)?,
    @JvmField val menuAction: (() -> Unit)?
)
