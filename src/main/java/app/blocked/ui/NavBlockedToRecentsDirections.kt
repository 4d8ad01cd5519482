/*
 * Defines the navigation action from the blocked screen to the recents, where every argument is
 * optional. Unless given, the target gets recent type CALL, recent id -1 and a null account uuid.
 * The data class and its factory both carry these defaults, so they must be changed together.
 */
package app.blocked.ui

import android.os.Bundle
import com.privatia.shield.R.id as ResourceIds
import androidx.navigation.NavDirections

public data class NavBlockedToRecents(
  public val recentType: String = "CALL",
  public val recentId: Long = -1L,
  public val accountUuid: String? = null,
) : NavDirections {
  public override val actionId: Int = ResourceIds.nav_blocked_to_recents

  public override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putString("recentType", this.recentType)
      result.putLong("recentId", this.recentId)
      result.putString("accountUuid", this.accountUuid)
      return result
    }
}

/** The home's action to the recents, as its caller names it. */
public object NavBlockedToRecentsDirections {
  public fun actionNavBlockedToRecents(
    recentType: String = "CALL",
    recentId: Long = -1L,
    accountUuid: String? = null,
  ): NavDirections = NavBlockedToRecents(recentType, recentId, accountUuid)
}
