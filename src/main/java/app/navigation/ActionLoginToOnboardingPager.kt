/*
 * Navigation action from the login screen to the onboarding pager, carrying a UserState argument
 * under the key "userState".
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import com.privatia.shield.R
import com.privatia.shield.core.domain.model.UserState
import androidx.navigation.NavDirections
import java.io.Serializable

internal data class ActionLoginToOnboardingPager(val userState: UserState) : NavDirections {
    override val actionId: Int get() = R.id.action_LoginFragment_to_OnboardingPagerFragment

    /**
     * Parcelable is checked before Serializable, so a type that implements both is stored as a
     * Parcelable. A type that implements neither throws UnsupportedOperationException each time
     * the arguments are read.
     */
    override val arguments: Bundle get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(UserState::class.java)) {
            result.putParcelable("userState", this.userState as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UserState::class.java)) {
            result.putSerializable("userState", this.userState as Serializable)
        } else {
            throw UnsupportedOperationException(
                UserState::class.java.name + " must implement Parcelable or Serializable " +
                        "or must be an Enum."
            )
        }
        return result
    }

    override fun toString() = "ActionLoginFragmentToOnboardingPagerFragment(userState=$userState)"
}
