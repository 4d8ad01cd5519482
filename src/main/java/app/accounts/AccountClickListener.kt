/*
 * Holds the function that a bound account row calls when it is clicked.
 */
package app.accounts

import app.accounts.model.DialogModel
import kotlin.Unit

class AccountClickListener(clickListener: (DialogModel) -> Unit) {
    val onClick = clickListener
}
