package callerid

import android.app.Activity

/** The overlay's lock-screen flags as API 27 sets them on the activity (the window flags are deprecated there). */
object CallerIdWindowHelper {
    fun applyOverlayFlags(activity: Activity) {
        activity.setShowWhenLocked(true)
        activity.setTurnScreenOn(true)
    }
}
