/*
 * Holds three handlers: one for an added list item, one for a removed list item, and one for an
 * item added from typed text.
 */
package app.settings

import com.privatia.shield.more.block_settings.ui.BlockListItem

class AdvancedBlockItemCallbacks(
    val itemAdded: (BlockListItem) -> Unit,
    val itemRemoved: (BlockListItem) -> Unit,
    val itemAddedFromInput: (String) -> Unit
)
