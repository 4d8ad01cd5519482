/*
 * Checks that one ListItemViewHolder, rebound from row to row, sends its icon click to the
 * callback that matches the row: removal for a listed item, addition for an offered one.
 */
package com.privatia.shield.more.block_settings.ui

import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import app.settings.AdvancedBlockItemCallbacks
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A block list row: its icon's click removes a listed rule and adds an offered one. */
@RunWith(RobolectricTestRunner::class)
class ListItemViewHolderTest {
    @Test
    fun theRowsIconRemovesAListedRuleAndAddsAnOfferedOne() {
        val removed = mutableListOf<BlockListItem>()
        val added = mutableListOf<BlockListItem>()
        // The first callback collects additions and the second removals; the third does nothing.
        val callbacks = AdvancedBlockItemCallbacks({ added += it }, { removed += it }, {})
        val holder = ListItemViewHolder.from(FrameLayout(ApplicationProvider.getApplicationContext()))
        val listed = BlockListItem.ListItem("casino", addition = false)
        holder.bind(listed, callbacks)
        assertEquals("casino", holder.binding.titleView.text.toString())
        holder.binding.imageView.performClick()
        val offered = BlockListItem.ListItem("poker", addition = true)
        holder.bind(offered, callbacks)
        holder.binding.imageView.performClick()
        // Each list holds exactly one item, so neither click reached the other callback.
        assertEquals(listOf<BlockListItem>(listed), removed)
        assertEquals(listOf<BlockListItem>(offered), added)
    }
}
