/*
 * Wraps a call item in a function value; invoking it passes the item's eight fields, in a fixed
 * order, to the fragment's view model navigateToAreaCode call.
 */
package app.calllog

import spamcalls.CallItem

class InsertCallLogAction(
    private val fragment: SpamCallsFragment
) : (CallItem) -> Unit {
    override fun invoke(call: CallItem) {
        val viewModel = fragment.callsViewModel
        viewModel.navigateToAreaCode(
            call.callLogId,
            call.number,
            call.duration,
            call.timestamp,
            call.areaCode,
            call.imageUri,
            call.contactLookupUri,
            call.contactLookupKey
        )
    }
}
