/*
 * Holds the navigation arguments for the email account options screen and rebuilds them from a
 * Bundle. fromBundle reads the three keys that the matching directions class writes. It fails at
 * once on a missing initialSetup or on a missing or null accountUuid, while tokenProvider may be
 * absent or null.
 */
package email.setup

import android.os.Bundle
import androidx.navigation.NavArgs

data class EmailAccountOptionsFragmentArgs(
    val initialSetup: Boolean,
    val accountUuid: String,
    val tokenProvider: String? = null
) : NavArgs {
    @Suppress("MagicNumber")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmailAccountOptionsFragmentArgs) return false

        if (initialSetup != other.initialSetup) return false
        if (accountUuid != other.accountUuid) return false
        if (tokenProvider != other.tokenProvider) return false

        return true
    }

    @Suppress("MagicNumber")
    override fun hashCode(): Int {
        // Worked example: initialSetup true, an accountUuid hash of h and a null tokenProvider
        // give (31 * 1 + h) * 31 + 0 = 961 + 31h, in step with equals, which compares the same
        // three fields.
        var result = if (initialSetup) 1 else 0
        result = 31 * result + accountUuid.hashCode()
        result = 31 * result + (tokenProvider?.hashCode() ?: 0)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EmailAccountOptionsFragmentArgs {
            bundle.classLoader = EmailAccountOptionsFragmentArgs::class.java.classLoader
            val __initialSetup : Boolean
            if (bundle.containsKey("initialSetup")) {
                __initialSetup = bundle.getBoolean("initialSetup")
            } else {
                throw IllegalArgumentException("Required argument \"initialSetup\" is missing and does not have an android:defaultValue")
            }
            val __accountUuid : String?
            if (bundle.containsKey("accountUuid")) {
                __accountUuid = bundle.getString("accountUuid")
                if (__accountUuid == null) {
                    throw IllegalArgumentException("Argument \"accountUuid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"accountUuid\" is missing and does not have an android:defaultValue")
            }
            var __tokenProvider : String?
            if (bundle.containsKey("tokenProvider")) {
                // A key that is present but holds null also yields null here, so a bundle that
                // stored a null tokenProvider produces args equal to ones built with the default.
                __tokenProvider = bundle.getString("tokenProvider")

            } else {
                // An absent key gives a null reference, so the result equals args built with the
                // default null.
                __tokenProvider = null
            }
            return EmailAccountOptionsFragmentArgs(__initialSetup, __accountUuid, __tokenProvider)
        }
    }
}
