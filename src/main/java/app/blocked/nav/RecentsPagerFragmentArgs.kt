/*
 * Typed arguments for the recents pager screen, which fromBundle reads from a Bundle. Each absent
 * key falls back to the same default as the constructor: "CALL", -1 and null.
 */
package app.blocked.nav

import android.os.Bundle

import androidx.navigation.NavArgs

public data class RecentsPagerFragmentArgs(
    public val recentType: String = "CALL",
    public val recentId: Long = -1L,
    public val accountUuid: String? = null,
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): RecentsPagerFragmentArgs {
            // The class loader is set before any value is read, so the bundle unparcels with this
            // app's classes.
            bundle.setClassLoader(RecentsPagerFragmentArgs::class.java.classLoader)
            val __recentType : String?
            if (bundle.containsKey("recentType")) {
                __recentType = bundle.getString("recentType")
                // A key that is present but holds null is rejected because recentType is non-null,
                // whereas an absent key yields "CALL".
                if (__recentType == null) {
                    throw IllegalArgumentException("Argument \"recentType\" is marked as non-null but was passed a null value.")
                }
            } else {
                __recentType = "CALL"
            }
            val __recentId : Long
            if (bundle.containsKey("recentId")) {
                // getLong returns 0, not -1, if the key holds a value that is not a Long.
                __recentId = bundle.getLong("recentId")
            } else {
                __recentId = -1L
            }
            val __accountUuid : String?
            if (bundle.containsKey("accountUuid")) {
                // Unlike recentType, a present null is accepted here because accountUuid is
                // nullable.
                __accountUuid = bundle.getString("accountUuid")
            } else {
                __accountUuid = null
            }
            return RecentsPagerFragmentArgs(__recentType, __recentId, __accountUuid)
        }
    }
}
