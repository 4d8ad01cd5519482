package app.onboarding

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.WindowInsetsController
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.privatia.shield.onboarding.OnboardingActivity

/**
 * Helper class for changing the color and icon appearance of the status bar
 * and the navigation bar. This class listens for screen changes.
 */
class StatusBarAppearanceListener
/**
 * @param activity an instance of the [OnboardingActivity]
 */
constructor(
        /**
         * A reference to the [OnboardingActivity].
         */
        val activity: OnboardingActivity
) : NavController.OnDestinationChangedListener {

    // Both flags come from the destination's arguments and default to true when absent or not a
    // Boolean.
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val lightStatusBar = (destination.arguments["lightStatusBar"]?.defaultValue as? Boolean) ?: true
        val lightBottomBar = (destination.arguments["lightBottomBar"]?.defaultValue as? Boolean) ?: true
        if (lightStatusBar) {
            val window = activity.window
            val decorView = window.decorView
            // The compat controller picks its implementation by API level.
            val insetsController = WindowInsetsControllerCompat(window, decorView)
            insetsController.isAppearanceLightStatusBars = true
            insetsController.isAppearanceLightNavigationBars = lightBottomBar
            window.statusBarColor = Color.TRANSPARENT
            // In both branches the navigation bar colour follows lightBottomBar alone: white when
            // true, black when false.
            if (lightBottomBar){
                window.navigationBarColor = Color.WHITE
            }else{
                window.navigationBarColor = Color.BLACK
            }
            val apiLevel = Build.VERSION.SDK_INT
            // Below API 30 systemUiVisibility is assigned rather than combined, so any other flags
            // already on the decor view are cleared.
            if (apiLevel >= 30) {
                val systemBarsController = window.insetsController
                if (systemBarsController != null) {
                    // light status bar, and a light navigation bar when lightBottomBar, as the flags below API 30
                    val light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                    val appearance = if (lightBottomBar) light else WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    systemBarsController.setSystemBarsAppearance(appearance, light)
                }
            } else {
                // light status bar flag, plus the light navigation bar flag from API 26 on when lightBottomBar
                window.decorView.systemUiVisibility = if (apiLevel >= 26 && lightBottomBar) 8208 else 8192
            }
        } else {
            val window = activity.window
            val decorView = window.decorView
            val insetsController = WindowInsetsControllerCompat(window, decorView)
            // Here the status bar gets false, while the navigation bar appearance and colour
            // follow lightBottomBar.
            insetsController.isAppearanceLightStatusBars = false
            insetsController.isAppearanceLightNavigationBars = lightBottomBar
            window.statusBarColor = Color.TRANSPARENT
            if (lightBottomBar){
                window.navigationBarColor = Color.WHITE
            }else{
                window.navigationBarColor = Color.BLACK
            }
        }
        // Insets are dispatched again so that the changed bar settings reach the current layout.
        activity.window.decorView.requestApplyInsets()
    }
}
