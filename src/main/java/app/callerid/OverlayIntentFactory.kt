/*
 * Builds the intent that opens the caller-id overlay activity. The intent carries the caller's
 * phone info and a flag for whether buttons are shown.
 */
package app.callerid

import android.content.Context
import android.content.Intent
import com.privatia.shield.core.service.caller_id.OverlayActivity
import com.privatia.shield.core.service.caller_id.PhoneInfo

class OverlayIntentFactory(
    private val context: Context,
) {
    fun buildOverlayIntent(
        phoneInfo: PhoneInfo?,
        isDisplayButtons: Boolean
    ): Intent {
        return Intent(context, OverlayActivity::class.java).apply {
            // NEW_TASK is required to start an activity from a non-activity context such as a
            // service.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            addCategory(Intent.CATEGORY_LAUNCHER)
            // The keys "user" and "is_display_buttons" must match what the overlay reads; a null
            // phoneInfo is still stored.
            putExtra("user", phoneInfo)
            putExtra("is_display_buttons", isDisplayButtons)
        }
    }
}
