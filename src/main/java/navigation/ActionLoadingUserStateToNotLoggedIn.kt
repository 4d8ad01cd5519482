package navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.privatia.shield.R

/** From the loading screen to the not-logged-in screen, with the bar colours of that screen. */
data class ActionLoadingUserStateToNotLoggedIn(
    val lightStatusBar: Boolean,
    val lightBottomBar: Boolean,
) : NavDirections {
    override val actionId: Int
        get() = R.id.action_LoadingUserStateFragment_to_NotLoggedInFragment

    override val arguments: Bundle
        get() = Bundle().apply {
            putBoolean("lightStatusBar", lightStatusBar)
            putBoolean("lightBottomBar", lightBottomBar)
        }
}
