package header

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * The avatar toolbar's model, written from its bindings (toolbar_with_option_and_avatar): the tag
 * line, the avatar and its background, whether the option icon shows, and what it does.
 */
class HeaderViewModel(
    @JvmField val tagLine: String?,
    @JvmField val avatar: ((Context) -> Drawable?)?,
    @JvmField val avatarBackground: ((Context) -> Int)?,
    @JvmField val isContextual: Boolean,
    @JvmField val onIconClick: (() -> Unit)?
)
