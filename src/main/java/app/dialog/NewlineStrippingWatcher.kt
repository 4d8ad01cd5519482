/*
 * Removes every newline typed or pasted into the wrapped field, then writes the cleaned text back
 * with the cursor at its end.
 */
package app.dialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.google.android.material.textfield.TextInputEditText

class NewlineStrippingWatcher(et: TextInputEditText) : TextWatcher {
    val editText: EditText = et

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        s.apply {
            // setText runs this watcher again, but that pass finds no newline, so it stops after
            // one round.
            if (contains("\n")) {
                Regex("\\n").replace(this, "").apply {
                    editText.setText(this)
                    editText.setSelection(this.length)
                }
            }
        }
    }
}
