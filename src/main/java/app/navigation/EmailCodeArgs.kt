package app.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The email code screen's argument: the number the code is for. */
data class EmailCodeArgs(val phoneNumber: String) : NavArgs {
    fun toBundle() = Bundle().apply { putString("phoneNumber", phoneNumber) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EmailCodeArgs = EmailCodeArgs(
            bundle.getString("phoneNumber") ?: throw IllegalArgumentException("Required argument \"phoneNumber\" is missing")
        )
    }
}
