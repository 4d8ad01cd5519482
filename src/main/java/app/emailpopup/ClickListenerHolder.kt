/*
 * Exposes an ItemClickForwarder as the onClick function used by row bindings.
 */
package app.emailpopup

import app.model.DialogModel

class ClickListenerHolder(clickListener: ItemClickForwarder) {
    val onClick: (DialogModel) -> Unit = clickListener
}
