/*
 * Reads the required settings_type string navigation argument from either a Bundle or a
 * SavedStateHandle and wraps it in a NavArgs value. Both paths reject an absent or null value with
 * IllegalArgumentException.
 */
package app.settings

import android.os.Bundle
import androidx.navigation.NavArgs

data class AdvancedBlockItemFragmentArgs(
    val settingsType: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AdvancedBlockItemFragmentArgs {
            // Sets the bundle's class loader so that unparcelling its contents resolves this app's
            // classes.
            bundle.setClassLoader(AdvancedBlockItemFragmentArgs::class.java.classLoader)
            val __settingsType : String?
            if (bundle.containsKey("settings_type")) {
                __settingsType = bundle.getString("settings_type")
                // A key that is present but maps to null is rejected with its own message,
                // separately from a missing key.
                if (__settingsType == null) {
                    throw IllegalArgumentException("Argument \"settings_type\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"settings_type\" is missing and does not have an android:defaultValue")
            }
            return AdvancedBlockItemFragmentArgs(__settingsType)
        }

        /**
         * Unlike fromBundle, this path gives the same "missing" message for a missing key and for
         * a key stored with a null value.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: androidx.lifecycle.SavedStateHandle): AdvancedBlockItemFragmentArgs =
            AdvancedBlockItemFragmentArgs(savedStateHandle.get<String>("settings_type")
                ?: throw IllegalArgumentException("Required argument \"settings_type\" is missing and does not have an android:defaultValue"))
    }
}
