/*
 * Navigation directions from the OTP screen to the change-email screen, packing arguments the same
 * way as the email-code variant. The EmailChangeModel is stored under emailChangeModel as a
 * Parcelable if its class allows it, and as a Serializable otherwise.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable

data class ActionOtpToChangeEmail(
      val emailChangeModel: com.privatia.shield.onboarding.domain.model.EmailChangeModel
  ) : NavDirections {
      override val actionId: Int
          get() = com.privatia.shield.R.id.action_OtpFragment_to_ChangeEmailFragment

      @Suppress("CAST_NEVER_SUCCEEDS")
      override val arguments: Bundle
          get() {
              val result = Bundle()
              if (Parcelable::class.java.isAssignableFrom(com.privatia.shield.onboarding.domain.model.EmailChangeModel::class.java)) {
                  result.putParcelable("emailChangeModel", this.emailChangeModel as Parcelable)
              } else if (Serializable::class.java.isAssignableFrom(com.privatia.shield.onboarding.domain.model.EmailChangeModel::class.java)) {
                  result.putSerializable("emailChangeModel", this.emailChangeModel as Serializable)
              } else {
                  // Reached only when EmailChangeModel implements neither interface. Any
                  // navigation call that reads arguments then fails with this exception.
                  throw UnsupportedOperationException(com.privatia.shield.onboarding.domain.model.EmailChangeModel::class.java.name
                          + " must implement Parcelable or Serializable or must be an Enum.")
              }
              return result
          }

      override fun toString(): String =
          "ActionOtpFragmentToChangeEmailFragment(emailChangeModel=$emailChangeModel)"
  }
