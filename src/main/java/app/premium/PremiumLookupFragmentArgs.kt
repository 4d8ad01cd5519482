/*
 * Reads the lookup screen's navigation arguments from a Bundle. searchTerm must be present and
 * non-null; otherwise fromBundle throws IllegalArgumentException. The class loader is set first so
 * the bundle can unpack its contents with this app's classes.
 */
package app.premium

import android.os.Bundle
import androidx.navigation.NavArgs

data class PremiumLookupFragmentArgs(val searchTerm: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PremiumLookupFragmentArgs {
            bundle.setClassLoader(PremiumLookupFragmentArgs::class.java.classLoader)

            if (!bundle.containsKey("searchTerm")) {
                throw IllegalArgumentException("Required argument \"searchTerm\" is missing and does not have an android:defaultValue")
            }
            return PremiumLookupFragmentArgs((bundle.getString("searchTerm") ?: throw IllegalArgumentException(
                "Argument \"searchTerm\" is marked as non-null but was passed a null value.")))
        }
    }
}
