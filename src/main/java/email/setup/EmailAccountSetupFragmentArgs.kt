/*
 * Builds the setup fragment's navigation arguments from a Bundle or from a SavedStateHandle. Both
 * an account string and an InitialAccountSettings object are required. Each key is checked first
 * for presence and then for a non-null value, and either failure throws IllegalArgumentException
 * naming the argument. fromSavedStateHandle copies every handle entry into a new Bundle and hands
 * it to fromBundle, so both paths run the same checks.
 */
package email.setup

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.example.mailantispamtest.model.InitialAccountSettings
import java.io.Serializable

data class EmailAccountSetupFragmentArgs(val account: String, val initialAccountSettings: InitialAccountSettings) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EmailAccountSetupFragmentArgs {
            val __bundle__ = bundle
            // The class loader is set before any read so the bundle can unparcel the app's own
            // types, such as InitialAccountSettings.
            __bundle__.setClassLoader(EmailAccountSetupFragmentArgs::class.java.classLoader)
            val __account: String?
            if (__bundle__.containsKey("account")) {
                __account = __bundle__.getString("account")
                if (__account == null) {
                    throw IllegalArgumentException("Argument \"account\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"account\" is missing and does not have an android:defaultValue")
            }
            val __initialAccountSettings: InitialAccountSettings?
            if (__bundle__.containsKey("initialAccountSettings")) {
                // This check is made on the declared class, so it gives the same result on every
                // call. A stored value of some other type fails the cast with ClassCastException.
                if (Parcelable::class.java.isAssignableFrom(InitialAccountSettings::class.java) ||
                    Serializable::class.java.isAssignableFrom(InitialAccountSettings::class.java)
                ) {
                    __initialAccountSettings = __bundle__.get("initialAccountSettings") as InitialAccountSettings?
                    if (__initialAccountSettings == null) {
                        throw IllegalArgumentException("Argument \"initialAccountSettings\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(InitialAccountSettings::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"initialAccountSettings\" is missing and does not have an android:defaultValue")
            }
            return EmailAccountSetupFragmentArgs(__account, __initialAccountSettings)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EmailAccountSetupFragmentArgs =
            fromBundle(Bundle().apply { savedStateHandle.keys().forEach { putAll(bundleOf(it to savedStateHandle.get<Any?>(it))) } })
    }
}
