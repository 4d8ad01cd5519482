/*
 * Navigation action from the email-code screen to the onboarding pager, carrying a single
 * UserState argument under the key "userState".
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import com.privatia.shield.R
import com.privatia.shield.core.domain.model.UserState
import androidx.navigation.NavDirections
import java.io.Serializable

data class ActionEmailCodeToOnboardingPager(
    val userState: UserState,
) : NavDirections {
    /**
     * This is the id of the navigation-graph action that this direction triggers.
     */
    override val actionId: Int get() {
        return R.id.action_EmailCodeFragment_to_OnboardingPagerFragment
    }

    /**
     * A new Bundle is built on every read. UserState is put as a Parcelable if its class
     * implements Parcelable, otherwise as a Serializable; any other type makes reading the
     * arguments throw UnsupportedOperationException.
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

    override fun toString(): String {
        return "ActionEmailCodeFragmentToOnboardingPagerFragment(userState=$userState)"
    }
}
