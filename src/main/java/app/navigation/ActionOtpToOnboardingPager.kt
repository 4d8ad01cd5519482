/*
 * Navigation directions from the OTP screen straight to the onboarding pager, carrying the
 * UserState. Each read of arguments returns a new Bundle with the state under userState, parceled
 * when UserState implements Parcelable and serialized otherwise.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable

data class ActionOtpToOnboardingPager(
      val userState: com.privatia.shield.core.domain.model.UserState
  ) : NavDirections {
      override val actionId: Int
          get() = com.privatia.shield.R.id.action_OtpFragment_to_OnboardingPagerFragment

      @Suppress("CAST_NEVER_SUCCEEDS")
      override val arguments: Bundle
          get() {
              val result = Bundle()
              if (Parcelable::class.java.isAssignableFrom(com.privatia.shield.core.domain.model.UserState::class.java)) {
                  result.putParcelable("userState", this.userState as Parcelable)
              } else if (Serializable::class.java.isAssignableFrom(com.privatia.shield.core.domain.model.UserState::class.java)) {
                  result.putSerializable("userState", this.userState as Serializable)
              } else {
                  // If UserState has neither interface, no Bundle can be made, so the getter
                  // throws rather than giving the destination an empty Bundle.
                  throw UnsupportedOperationException(com.privatia.shield.core.domain.model.UserState::class.java.name
                          + " must implement Parcelable or Serializable or must be an Enum.")
              }
              return result
          }

      override fun toString(): String =
          "ActionOtpFragmentToOnboardingPagerFragment(userState=$userState)"
  }
