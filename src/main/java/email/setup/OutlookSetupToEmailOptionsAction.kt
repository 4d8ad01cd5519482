/*
 * Navigation action from Outlook setup to the email options screen. It packs the account uuid, an
 * optional token provider and an initialSetup flag fixed at true into the argument Bundle. equals,
 * hashCode and toString all use those same three values, so two actions with equal arguments
 * compare equal.
 */
package email.setup

import android.os.Bundle
import androidx.navigation.NavDirections
import com.privatia.shield.R

class OutlookSetupToEmailOptionsAction(
    val accountUuid: String,
    val tokenProvider: String?
) : NavDirections {
    /**
     * Never changes, yet still takes part in the arguments and in equality.
     */
    val initialSetup: Boolean = true
    override val actionId: Int get() = R.id.email_outlook_account_setup_to_email_options

    override val arguments: Bundle get() {
        val result = Bundle()
        result.putBoolean("initialSetup", initialSetup)
        result.putString("accountUuid", accountUuid)
        result.putString("tokenProvider", tokenProvider)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || other !is OutlookSetupToEmailOptionsAction) {
            return false
        }
        if (initialSetup != other.initialSetup) {
            return false
        }
        if (accountUuid != other.accountUuid) {
            return false
        }
        if (tokenProvider != other.tokenProvider) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Starts at 1 for true, then folds in each field with factor 31, where a null
        // tokenProvider adds 0. For example, true with uuid hash h and no provider gives
        // 31*(31+h).
        var result = if (initialSetup) 1 else 0
        result = 31 * result + accountUuid.hashCode()
        result = 31 * result + (tokenProvider?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return ("EmailOutlookAccountSetupToEmailOptions(initialSetup=" +
            "$initialSetup, accountUuid=$accountUuid, tokenProvider=$tokenProvider)")
    }
}
