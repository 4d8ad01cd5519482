package account

import android.os.Bundle
import androidx.navigation.NavArgs

/** The delete-account email code screen's argument (RemoveAccountToRemoveAccountEmailDirections puts it). */
data class DeleteAccountEmailCodeFragmentArgs(val phoneNumber: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = DeleteAccountEmailCodeFragmentArgs(
            bundle.getString("phoneNumber") ?: throw IllegalArgumentException("Required argument \"phoneNumber\" is missing")
        )
    }
}

// The fragment's name for its Hilt base.
typealias Hilt_DeleteAccountEmailCodeFragment = HiltDeleteAccountEmailCodeFragment
