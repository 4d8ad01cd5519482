/*
 * Defines the navigation action from the blocked screen to an account's recent emails, with all
 * three arguments required. The factory object only wraps the data class. The arguments property
 * builds a new Bundle on every read, with the account uuid, recent type and recent id under fixed
 * keys.
 */
package app.blocked.ui

import android.os.Bundle
import com.privatia.shield.R.id as ResourceIds
import androidx.navigation.NavDirections

public data class NavBlockedToRecentEmails(
  public val accountUuid: String,
  public val recentType: String,
  public val recentId: Long,
) : NavDirections {
  public override val actionId: Int = ResourceIds.nav_blocked_to_recent_emails

  public override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putString("accountUuid", this.accountUuid)
      result.putString("recentType", this.recentType)
      result.putLong("recentId", this.recentId)
      return result
    }
}

/** The home's action to an account's recent emails, as its caller names it. */
public object NavBlockedToRecentEmailsDirections {
  public fun actionNavBlockedToRecentEmails(accountUuid: String, recentType: String, recentId: Long): NavDirections =
    NavBlockedToRecentEmails(accountUuid, recentType, recentId)
}
