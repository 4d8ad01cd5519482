package app.calllog

import app.calls.CallItem

/** A top spammer row's click, handed to the screen's action. */
class CallClickHandler(private val action: (CallItem) -> Unit) {
    fun onCallClick(item: CallItem) = action(item)
}
