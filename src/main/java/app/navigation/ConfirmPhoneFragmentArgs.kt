/*
 * Rebuilds the confirm-phone screen's arguments from a Bundle, reading the keys
 * ActionSecondToConfirmPhoneNumber writes: a boolean "isSignIn" and a ConfirmPhoneNumberModel
 * "state". Both are required. A missing key, a null state, or a state type that is neither
 * Parcelable nor Serializable throws an exception instead of falling back to a default.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import com.privatia.shield.onboarding.domain.model.ConfirmPhoneNumberModel
import androidx.navigation.NavArgs
import java.io.Serializable

data class ConfirmPhoneFragmentArgs(
    val isSignIn: Boolean,
    val state: ConfirmPhoneNumberModel,
) : NavArgs {
    companion object {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfirmPhoneFragmentArgs {
            // The class loader is set before any value is read so that the bundle can unparcel
            // this app's model class.
            bundle.classLoader = ConfirmPhoneFragmentArgs::class.java.classLoader
            val __isSignIn: Boolean
            if (bundle.containsKey("isSignIn")) {
                // containsKey is checked first because getBoolean returns false for a missing key,
                // which would hide a missing argument.
                __isSignIn = bundle.getBoolean("isSignIn")
            } else {
                throw IllegalArgumentException("Required argument \"isSignIn\" is missing and does not have an android:defaultValue")
            }
            val __state: ConfirmPhoneNumberModel?
            if (bundle.containsKey("state")) {
                if (Parcelable::class.java.isAssignableFrom(ConfirmPhoneNumberModel::class.java) ||
                    Serializable::class.java.isAssignableFrom(ConfirmPhoneNumberModel::class.java)
                ) {
                    // The untyped get returns whatever was stored, and the cast to a nullable type
                    // lets a stored null reach the check below.
                    __state = bundle.get("state") as ConfirmPhoneNumberModel?
                } else {
                    throw java.lang.UnsupportedOperationException(
                        ConfirmPhoneNumberModel::class.java.name + " must implement Parcelable or Serializable " +
                                "or must be an Enum."
                    )
                }
                // A key that is present but holds null is rejected separately from a missing key.
                if (__state == null) {
                    throw IllegalArgumentException("Argument \"state\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"state\" is missing " +
                        "and does not have an android:defaultValue")
            }
            return ConfirmPhoneFragmentArgs(__isSignIn, __state)
        }
    }
}
