package app.toolbar

import android.graphics.drawable.Drawable

/**
 * The light toolbar's model, written from its bindings (toolbar_with_option_light) and the email
 * setup screen: the title, whether the icon shows, the action icon, and what each does.
 */
class ToolbarModel(
    @JvmField val title: String?,
    @JvmField val showIcon: Boolean,
    @JvmField val actionIcon: Drawable? = null,
    @JvmField val onActionClick: (() -> Unit)? = null,
    @JvmField val onIconClick: (() -> Unit)?
)
