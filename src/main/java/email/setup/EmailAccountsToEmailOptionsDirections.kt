/*
 * Navigation directions for the email-accounts-to-email-options action. They pack initialSetup,
 * accountUuid and tokenProvider into the argument Bundle and give equality, hashing and a string
 * form over those three fields.
 */
package email.setup

import android.os.Bundle
import com.privatia.shield.R
import androidx.navigation.NavDirections

class EmailAccountsToEmailOptionsDirections(
    private val accountUuid: String,
    private val tokenProvider: String?
) :
    NavDirections {
    /**
     * Always false, yet still written to the arguments and compared in equals and hashCode.
     */
    private val initialSetup = false
    override val actionId: Int
        get() {
            return R.id.email_accounts_to_email_options
        }

    override val arguments: Bundle
        get() {
            val result: Bundle = Bundle()
            result.putBoolean("initialSetup", initialSetup)
            result.putString("accountUuid", accountUuid)
            result.putString("tokenProvider", tokenProvider)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so a subclass instance never compares equal.
        if (other == null || EmailAccountsToEmailOptionsDirections::class.java !== other.javaClass) {
            return false
        }
        val that: EmailAccountsToEmailOptionsDirections = other as EmailAccountsToEmailOptionsDirections
        if (this.initialSetup != that.initialSetup) {
            return false
        }
        if (this.accountUuid != that.accountUuid) {
            return false
        }
        if (if (this.tokenProvider != null) (this.tokenProvider != that.tokenProvider) else that.tokenProvider != null) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // 31-based hash: with initialSetup false the result starts at 0, becomes the accountUuid
        // hash, then is multiplied by 31 and gains 0 when tokenProvider is null.
        var result: Int = if (initialSetup) 1 else 0
        result = 31 * result + accountUuid.hashCode()
        result = 31 * result + (if (tokenProvider != null) tokenProvider.hashCode() else 0)
        return result
    }

    override fun toString(): String {
        return ("EmailAccountsToEmailOptions("
                + "initialSetup=" + initialSetup
                + ", accountUuid=" + accountUuid
                + ", tokenProvider=" + tokenProvider
                + ")")
    }
}
