/*
 * Holds the function a bound lookup row calls with its pack on click.
 */
package app.premium

import app.premium.model.LookupPack
import kotlin.Unit

class LookupClickListener(clickListener: (LookupPack) -> Unit) {
    val onItemClick = clickListener
}
