/*
 * Describes the navigation action from Gmail account setup to the email options screen, always
 * with initialSetup true. arguments writes the flag, accountUuid and tokenProvider under the keys
 * that EmailAccountOptionsFragmentArgs.fromBundle reads.
 */
package email.setup

import android.os.Bundle
import androidx.navigation.NavDirections
import com.privatia.shield.R

data class EmailGmailAccountSetupToEmailOptions(
    val accountUuid: String,
    val tokenProvider: String? = null
) : NavDirections {
    override val actionId: Int
        get() = R.id.email_gmail_account_setup_to_email_options
    /**
     * Declared in the body rather than the constructor, so callers cannot set it; equals, hashCode
     * and toString below include it explicitly.
     */
    val initialSetup: Boolean = true

    override val arguments: Bundle
        get() {
            val __result = Bundle()
            __result.putBoolean("initialSetup", this.initialSetup)
            __result.putString("accountUuid", this.accountUuid)
            // A null tokenProvider is still written as a present key holding null, which
            // fromBundle reads back as null.
            __result.putString("tokenProvider", this.tokenProvider)
            return __result
        }

    @Suppress("MagicNumber")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmailGmailAccountSetupToEmailOptions) return false

        if (initialSetup != other.initialSetup) return false
        if (accountUuid != other.accountUuid) return false
        if (tokenProvider != other.tokenProvider) return false

        return true
    }

    @Suppress("MagicNumber")
    override fun hashCode(): Int {
        var result = if (initialSetup) 1 else 0
        result = 31 * result + accountUuid.hashCode()
        result = 31 * result + (tokenProvider?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "EmailGmailAccountSetupToEmailOptions(initialSetup=$initialSetup, accountUuid=$accountUuid, tokenProvider=$tokenProvider)"
}
