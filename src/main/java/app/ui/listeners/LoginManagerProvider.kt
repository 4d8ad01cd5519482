/*
 * Returns the shared LoginManager instance each time it is invoked.
 */
package app.ui.listeners

import com.facebook.login.LoginManager

internal object LoginManagerProvider : () -> LoginManager { override fun invoke(): LoginManager = LoginManager.getInstance() }
