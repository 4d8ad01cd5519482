/*
 * A navigation action to the remove-account email destination that carries the phone number as the
 * "phoneNumber" string argument; each read of arguments builds a new Bundle.
 */
package account

import android.os.Bundle
import androidx.navigation.NavDirections
import com.privatia.shield.R

data class RemoveAccountToRemoveAccountEmailDirections(val phoneNumber: String) : NavDirections {
    override val arguments: Bundle get() {
        val result = Bundle()
        result.putString("phoneNumber", this.phoneNumber)
        return result
    }

    override val actionId: Int get() = R.id.remove_account_to_remove_account_email

    override fun toString(): String = "RemoveAccountToRemoveAccountEmail(phoneNumber=$phoneNumber)"
}
