/*
 * Navigation directions from the user-state loading screen to the onboarding pager, carrying the
 * UserState under the key userState. actionId names the graph action, and each read of arguments
 * packs the state into a new Bundle.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable

data class ActionLoadingUserStateToOnboardingPager(
      val userState: com.privatia.shield.core.domain.model.UserState
  ) : NavDirections {
      override val actionId: Int
          get() =
              com.privatia.shield.R.id.action_LoadingUserStateFragment_to_OnboardingPagerFragment

      @Suppress("CAST_NEVER_SUCCEEDS")
      override val arguments: Bundle
          get() {
              val result = Bundle()
              // Parcelable wins over Serializable when both apply. A UserState class that
              // implements neither makes this getter throw UnsupportedOperationException instead
              // of returning a Bundle.
              if (Parcelable::class.java.isAssignableFrom(com.privatia.shield.core.domain.model.UserState::class.java)) {
                  result.putParcelable("userState", this.userState as Parcelable)
              } else if (Serializable::class.java.isAssignableFrom(com.privatia.shield.core.domain.model.UserState::class.java)) {
                  result.putSerializable("userState", this.userState as Serializable)
              } else {
                  throw UnsupportedOperationException(com.privatia.shield.core.domain.model.UserState::class.java.name
                          + " must implement Parcelable or Serializable or must be an Enum.")
              }
              return result
          }

      override fun toString(): String =
          "ActionLoadingUserStateFragmentToOnboardingPagerFragment(userState=$userState)"
  }
