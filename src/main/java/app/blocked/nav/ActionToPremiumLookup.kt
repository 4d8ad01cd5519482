/*
 * Navigation action to the premium lookup destination, carrying a pending contact id and an
 * optional search query in a new Bundle built on each read of arguments.
 */
package app.blocked.nav

import android.os.Bundle

import androidx.navigation.NavDirections

import com.privatia.shield.R

public data class ActionToPremiumLookup(
    public val lookupPendingContactId: Long,
    public val lookupSearchQuery: String?
) : NavDirections {
    public override val actionId: Int = R.id.action_to_premium_lookup

    public override val arguments: Bundle
        get() {
            val result = Bundle()
            // The two keys use different naming styles, and the receiving side must read these
            // exact strings.
            result.putString("lookup_search_query", this.lookupSearchQuery)
            result.putLong("lookupPendingContactId", this.lookupPendingContactId)
            return result
        }
}
