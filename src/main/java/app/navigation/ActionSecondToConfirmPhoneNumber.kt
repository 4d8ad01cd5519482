/*
 * Navigation action from the second screen to the confirm-phone-number screen, passing a
 * ConfirmPhoneNumberModel under "state" and a flag under "isSignIn".
 * ConfirmPhoneFragmentArgs.fromBundle reads these same two keys back.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import com.privatia.shield.R
import com.privatia.shield.onboarding.domain.model.ConfirmPhoneNumberModel
import androidx.navigation.NavDirections
import java.io.Serializable

internal data class ActionSecondToConfirmPhoneNumber(
    val state: ConfirmPhoneNumberModel,
    val isSignIn: Boolean
) : NavDirections {
    override val actionId: Int get() = R.id.action_SecondFragment_to_ConfirmPhoneNumberFragment

    /**
     * The model is stored the Parcelable-then-Serializable way. Because the type check runs before
     * isSignIn is written, an unsupported type throws before the bundle is partly filled.
     */
    override val arguments: Bundle get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ConfirmPhoneNumberModel::class.java)) {
            result.putParcelable("state", this.state as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ConfirmPhoneNumberModel::class.java)) {
            result.putSerializable("state", this.state as Serializable)
        } else {
            throw UnsupportedOperationException(
                ConfirmPhoneNumberModel::class.java.name + " must implement Parcelable or Serializable " +
                        "or must be an Enum."
            )
        }
        result.putBoolean("isSignIn", this.isSignIn)
        return result
    }

    override fun toString() =
        "ActionSecondFragmentToConfirmPhoneNumberFragment(state=$state, isSignIn=$isSignIn)"
}
