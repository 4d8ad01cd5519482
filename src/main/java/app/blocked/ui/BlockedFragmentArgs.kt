/*
 * Carries the blocked screen's two optional navigation arguments, a search query and a pending
 * contact id, to and from a Bundle. Each key must match between toBundle and fromBundle. An absent
 * key reads back as null or 0.
 */
package app.blocked.ui

import android.os.Bundle
import androidx.navigation.NavArgs

public data class BlockedFragmentArgs(
  public val lookupSearchQuery: String? = null,
  public val lookupPendingContactId: Long = 0,
) : NavArgs {
  public fun toBundle(): Bundle = Bundle().apply {
    putString("lookup_search_query", lookupSearchQuery)
    putLong("lookupPendingContactId", lookupPendingContactId)
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): BlockedFragmentArgs {
      bundle.setClassLoader(BlockedFragmentArgs::class.java.classLoader)
      val __lookupSearchQuery : String?
      if (bundle.containsKey("lookup_search_query")) {
        __lookupSearchQuery = bundle.getString("lookup_search_query")
      } else {
        __lookupSearchQuery = null
      }
      val __lookupPendingContactId : Long
      // A missing id reads as 0, the same as the constructor default.
      if (bundle.containsKey("lookupPendingContactId")) {
        __lookupPendingContactId = bundle.getLong("lookupPendingContactId")
      } else {
        __lookupPendingContactId = 0L
      }
      return BlockedFragmentArgs(__lookupSearchQuery, __lookupPendingContactId)
    }
  }
}
