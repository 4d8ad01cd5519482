/*
 * Rebuilds the confirm-number dialog's arguments from a navigation Bundle, and fails fast when the
 * phoneNumber key is absent.
 */
package app.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/** ConfirmNumberDialog's arguments, written from it: the number that ActionLoginToConfirmNumber puts under "phoneNumber". */
data class PhoneConfirmViewModel(val phoneNumber: String?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhoneConfirmViewModel {
            bundle.classLoader = PhoneConfirmViewModel::class.java.classLoader
            // The key must be present, but its value may be null; a present null yields a null
            // phoneNumber.
            require(bundle.containsKey("phoneNumber")) { "Required argument \"phoneNumber\" is missing and does not have an android:defaultValue" }
            return PhoneConfirmViewModel(bundle.getString("phoneNumber"))
        }
    }
}
