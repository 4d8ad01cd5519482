/*
 * Handles a bottom sheet being dismissed while a deletable edit row is showing. If the row's input
 * is empty, focus returns to it and the soft keyboard opens. Otherwise the current row is kept,
 * its dismiss action is changed so that a later dismiss removes it, and a fresh editable row,
 * prefilled with oldValue, is appended to the container.
 */
package com.privatia.shield.contacts.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.widget.LinearLayoutCompat
import app.databinding.ItemDeletableEditBinding

class AdditionalInfoClickListener(
    private val input: EditText,
    private val bottomSheet: EditProfileBottomSheet,
    private val binding: ItemDeletableEditBinding,
    private val container: LinearLayoutCompat,
    private val inputType: Int,
    private val oldValue: String?
) : EditProfileBottomSheet.DismissListener {
    override fun onDismiss() {
        // An empty input adds no row; the user is sent back to the same field.
        if (input.text.isNullOrEmpty()) {
            input.requestFocus()
            val inputManager = input.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(input, 0)
        } else {
            // The filled row's flag is cleared, and its listener is replaced so that dismissing it
            // later takes it out of the container.
            binding.setFlag(false)
            binding.setListener(object : EditProfileBottomSheet.DismissListener {
                override fun onDismiss() {
                    container.removeView(binding.root)
                }
            })
            // Inflated with attachToParent false, so the row is only added by the explicit addView
            // below.
            ItemDeletableEditBinding.inflate(LayoutInflater.from(container.context), container, false).apply {
                editText.inputType = inputType
                setFlag(true)
                setText(oldValue)
                setItems(listOf(EditProfileBottomSheet.userDefinedIdKey))
                // The root tag holds the same single-key list as items, userDefinedIdKey.
                root.tag = items
                // The watcher is built by the bottom sheet for this new row, with oldValue as its
                // prompt.
                setListener(bottomSheet.createItemWatcher(
                    parentLayout = container,
                    itemBinding = this,
                    prompt = oldValue,
                    editText = editText,
                    inputType = inputType
                ))
            }.run {
                container.addView(root)
            }
        }
    }
}
