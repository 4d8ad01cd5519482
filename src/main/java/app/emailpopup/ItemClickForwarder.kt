/*
 * Function object that sends a clicked DialogModel to its adapter's callback.
 */
package app.emailpopup

import app.model.DialogModel

class ItemClickForwarder(private val adapter: AccountListAdapter) : (DialogModel) -> Unit {
    override fun invoke(item: DialogModel) {
        adapter.callback(item)
    }
}
