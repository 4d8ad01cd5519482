/*
 * Reads the required EmailChangeModel argument for the confirm-email-change screen, either from a
 * navigation Bundle or from a SavedStateHandle. Both paths throw IllegalArgumentException when the
 * value is absent or null, so a built instance always holds a non-null model.
 */
package app.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.privatia.shield.onboarding.domain.model.EmailChangeModel
import java.io.Serializable

data class OnboardingConfirmEmailChangeFragmentArgs(
  val emailChangeModel: EmailChangeModel
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OnboardingConfirmEmailChangeFragmentArgs {
      // The class loader is set before reading so that a Parcelable model stored in the Bundle can
      // be rebuilt.
      bundle.classLoader = OnboardingConfirmEmailChangeFragmentArgs::class.java.classLoader
      val __emailChangeModel : EmailChangeModel?
      if (bundle.containsKey("emailChangeModel")) {
        if (Parcelable::class.java.isAssignableFrom(EmailChangeModel::class.java) ||
            Serializable::class.java.isAssignableFrom(EmailChangeModel::class.java)) {
          __emailChangeModel = bundle.get("emailChangeModel") as EmailChangeModel?
        } else {
          throw UnsupportedOperationException(EmailChangeModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected here, apart from the missing-key case
        // below.
        if (__emailChangeModel == null) {
          throw IllegalArgumentException("Argument \"emailChangeModel\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"emailChangeModel\" is missing and does not have an android:defaultValue")
      }
      return OnboardingConfirmEmailChangeFragmentArgs(__emailChangeModel)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: androidx.lifecycle.SavedStateHandle): OnboardingConfirmEmailChangeFragmentArgs =
      OnboardingConfirmEmailChangeFragmentArgs(savedStateHandle.get<EmailChangeModel>("emailChangeModel")
        ?: throw IllegalArgumentException("Argument \"emailChangeModel\" is marked as non-null but was passed a null value"))
  }
}
