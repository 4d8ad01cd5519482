/*
 * Navigation action from the login screen to the confirm-number dialog, passing the phone number
 * and the sign-in flag.
 */
package app.navigation

import android.os.Bundle
import com.privatia.shield.R
import androidx.navigation.NavDirections

internal data class ActionLoginToConfirmNumber(
    val phoneNumber: String, val isSignIn: Boolean,
) : NavDirections {
    override val actionId: Int get() = R.id.action_LoginFragment_to_ConfirmNumberDialog

    /**
     * The keys must match the argument names the destination reads; both values are always
     * written.
     */
    override val arguments: Bundle get() {
        val result = Bundle()
        result.putString("phoneNumber", this.phoneNumber)
        result.putBoolean("isSignIn", this.isSignIn)
        return result
    }

    override fun toString() =
        "ActionLoginFragmentToConfirmNumberDialog(phoneNumber=$phoneNumber, isSignIn=$isSignIn)"
}
