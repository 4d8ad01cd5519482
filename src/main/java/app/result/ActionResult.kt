/*
 * Models an action outcome: either empty, or success carrying an Intent.
 */
package app.result

import android.content.Intent

sealed interface ActionResult {
    object Empty: ActionResult
    data class Success(val intent: Intent): ActionResult
}
