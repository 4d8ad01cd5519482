/*
 * Packs a UserState into a navigation argument Bundle under the key "userState" and names the
 * navigation action that leads to the onboarding pager screen. If UserState is neither Parcelable
 * nor Serializable, reading arguments throws instead of returning a Bundle.
 */
package app.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.privatia.shield.R
import com.privatia.shield.core.domain.model.UserState
import java.io.Serializable

data class ActionEmailChangeFragmentToOnboardingPagerFragment(
  val userState: UserState
) : NavDirections {
  override val arguments: Bundle get() {
    val result = Bundle()
    // Parcelable is tested first, so a type implementing both interfaces is stored with
    // putParcelable.
    if (Parcelable::class.java.isAssignableFrom(UserState::class.java)) {
      result.putParcelable("userState", this.userState as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(UserState::class.java)) {
      result.putSerializable("userState", this.userState as Serializable)
    } else {
      throw UnsupportedOperationException(UserState::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  override val actionId: Int get() =
      R.id.action_EmailChangeFragment_to_OnboardingPagerFragment
}
