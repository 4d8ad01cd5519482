/*
 * Reads the onboarding pager's navigation arguments from a Bundle. userState is required and must
 * be non-null; lightStatusBar is optional and defaults to true.
 */
package app.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.privatia.shield.core.domain.model.UserState
import java.io.Serializable

data class OnboardingPagerFragmentArgs(val userState: UserState, val lightStatusBar: Boolean = true) :
    NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OnboardingPagerFragmentArgs {
            val __userState: UserState
            // The class loader has to be set before a Parcelable or Serializable UserState can be
            // read back.
            bundle.setClassLoader(OnboardingPagerFragmentArgs::class.java.classLoader)
            if (bundle.containsKey("userState")) {
                // This checks that UserState can be stored in a Bundle at all; otherwise it throws
                // UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(UserState::class.java) ||
                    Serializable::class.java.isAssignableFrom(UserState::class.java)
                ) {
                    // If the key is present but holds null, this throws IllegalArgumentException.
                    __userState = bundle["userState"] as UserState? ?: throw IllegalArgumentException(
                        "Argument \"userState\" is marked as non-null but was passed a null value."
                    )
                } else {
                    throw UnsupportedOperationException(UserState::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // If the key is absent, this throws, because userState has no default.
                throw IllegalArgumentException("Required argument \"userState\" is missing and does not have an android:defaultValue")
            }
            val __lightStatusBar: Boolean =
                if (bundle.containsKey("lightStatusBar")) bundle.getBoolean("lightStatusBar") else true
            return OnboardingPagerFragmentArgs(__userState, __lightStatusBar)
        }
    }
}
