package com.privatia.shield.more.block_settings.ui

import android.text.InputType
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import app.settings.AdvancedBlockItemCallbacks
import com.privatia.shield.R
import model.AccountType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The block list's input row: typed text goes to its list when its add button is clicked. */
@RunWith(RobolectricTestRunner::class)
class InputViewHolderTest {
    @Test
    fun typedTextIsAddedByTheRowsButton() {
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        val added = mutableListOf<String>()
        val callbacks = AdvancedBlockItemCallbacks({}, {}, { added += it })
        val holder = InputViewHolder.from(FrameLayout(ApplicationProvider.getApplicationContext()))
        val input = BlockListItem.Input(AccountType.InputType.ADD, R.string.advanced_block_country_header, null,
            MutableLiveData(""), null, InputType.TYPE_CLASS_TEXT)
        holder.bind(input, callbacks, owner)
        holder.binding.editText.setText("casino")
        (holder.binding as app.databinding.SearchBarBinding).clearButton.performClick()
        assertEquals(listOf("casino"), added)
    }
}
