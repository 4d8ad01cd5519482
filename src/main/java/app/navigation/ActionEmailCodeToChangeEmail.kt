/*
 * Navigation directions from the email-code screen to the change-email screen, carrying one
 * EmailChangeModel. The navigation library reads actionId to pick the graph action and arguments
 * to get the Bundle handed to the destination. arguments decides at runtime whether the model goes
 * in as a Parcelable or as a Serializable.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable

data class ActionEmailCodeToChangeEmail(
      val emailChangeModel: com.privatia.shield.onboarding.domain.model.EmailChangeModel
  ) : NavDirections {
      override val actionId: Int
          get() =
              com.privatia.shield.R.id.action_EmailCode_to_ChangeEmailFragment

      @Suppress("CAST_NEVER_SUCCEEDS")
      override val arguments: Bundle
          get() {
              val result = Bundle()
              // A new Bundle is built on every read. Parcelable is tried first, so a model that
              // implements both interfaces is parceled. If it implements neither, reading
              // arguments throws.
              if (Parcelable::class.java.isAssignableFrom(com.privatia.shield.onboarding.domain.model.EmailChangeModel::class.java)) {
                  result.putParcelable("emailChangeModel", this.emailChangeModel as Parcelable)
              } else if (Serializable::class.java.isAssignableFrom(com.privatia.shield.onboarding.domain.model.EmailChangeModel::class.java)) {
                  result.putSerializable("emailChangeModel", this.emailChangeModel as Serializable)
              } else {
                  throw UnsupportedOperationException(com.privatia.shield.onboarding.domain.model.EmailChangeModel::class.java.name
                          + " must implement Parcelable or Serializable or must be an Enum.")
              }
              return result
          }

      override fun toString(): String =
          "ActionEmailCodeToChangeEmailFragment(emailChangeModel=$emailChangeModel)"
  }
