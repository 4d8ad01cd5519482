package app.onboarding

import android.graphics.Color
import android.os.Build
import com.appsflyer.internal.s_2
import com.privatia.shield.onboarding.OnboardingActivity
import i2.j_2
import i2.m_2
import i2.z_2
import pn.m0_2
import u0.x0_2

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
) : m_2.b {

    // Both flags come from the destination's arguments and default to true when absent or not a
    // Boolean.
    override fun i(controller: m_2, destination: z_2) {
        val lightStatusBar = ((m0_2.k(destination.i).get("lightStatusBar") as j_2?)?.d as? Boolean) ?: true
        val lightBottomBar = ((m0_2.k(destination.i).get("lightBottomBar") as j_2?)?.d as? Boolean) ?: true
        if (lightStatusBar) {
            val window = activity.window
            val decorView = window.decorView
            val sdkInt = Build.VERSION.SDK_INT
            // The controller implementation is chosen by API level: 30 and up, 26 to 29, or below
            // 26.
            val insetsController: x0_2.e_2 = if (sdkInt >= 30) {
                x0_2.d_2(window.insetsController).also { it.b = window }
            } else if (sdkInt >= 26) {
                x0_2.c_2(window, decorView)
            } else {
                x0_2.b(window, decorView)
            }
            insetsController.d(true)
            insetsController.c(lightBottomBar)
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
                    s_2.c(systemBarsController)
                }
            } else {
                // light status bar flag, plus the light navigation bar flag from API 26 on
                window.decorView.systemUiVisibility = if (apiLevel >= 26) 8208 else 8192
            }
        } else {
            val window = activity.window
            val decorView = window.decorView
            val sdkInt = Build.VERSION.SDK_INT
            val insetsController: x0_2.e_2 = if (sdkInt >= 30) {
                x0_2.d_2(window.insetsController).also { it.b = window }
            } else if (sdkInt >= 26) {
                x0_2.c_2(window, decorView)
            } else {
                x0_2.b(window, decorView)
            }
            // Here both calls get false even when lightBottomBar is true, although the navigation
            // bar colour still follows that flag.
            insetsController.d(false)
            insetsController.c(false)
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
