/*
 * Logs navigation diagnostics when the watched view leaves its window while the activity is still
 * resumed: the last back-press time, the back-press trace and the fragment manager's current
 * fragments.
 */
package main

import android.view.View
import androidx.lifecycle.Lifecycle
import com.privatia.shield.core.MainActivity
import logging.AppLogger

class NavigationDetachListener(val activity: MainActivity) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        // Do nothing
    }

    override fun onViewDetachedFromWindow(v: View) {
        val currentState = activity.lifecycle.currentState
        // Detaches in any other lifecycle state, such as during teardown, are not logged.
        if (currentState === Lifecycle.State.RESUMED) {
            AppLogger.logger.d("NavController detached. Looks like something wrong with navigation... onBackPressedLogging: " + activity.lastBackPressedTime + ", onBackPressedCondition: " + activity.backPressTrace + " supportFragmentManager fragments: " + activity.supportFragmentManager.fragments)
        }
    }
}
