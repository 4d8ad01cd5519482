/*
 * Handles a dialog click by clearing the current access token, authentication token and profile,
 * then writing false to the express_login_allowed preference. Any failure in these steps is passed
 * to FensaTix under LoginButton.b.
 */
package app.ui.listeners

import android.content.DialogInterface
import app.fensatix.FensaTix
import app.util.AccessTokenStore
import app.util.ProfileStore
import com.facebook.AuthenticationToken
import com.facebook.login.LoginManager
import com.facebook.login.widget.LoginButton

internal class ExpressLoginDisabler(
    private val loginManager: LoginManager
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // If FensaTix has already marked LoginButton.b as crashing, the click does nothing.
        if (FensaTix.isCrashing(LoginButton.b::class.java)) return
        try {
            AccessTokenStore.getInstance().setCurrentAccessToken(null, true)
            // Clears the current authentication token.
            AuthenticationToken.b.a(null)
            ProfileStore.getInstance().setCurrentProfile(null, true)
            val editor = loginManager.sharedPreferences.edit()
            editor.putBoolean("express_login_allowed", false)
            // apply writes to disk in the background, while the new value is visible in memory at
            // once.
            editor.apply()
        } catch (e: Throwable) {
            FensaTix.handle(LoginButton.b::class.java, e)
        }
    }
}
