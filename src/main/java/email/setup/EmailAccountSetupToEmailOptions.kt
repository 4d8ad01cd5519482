/*
 * Navigation action from account setup to the email options screen. It carries the account UUID,
 * an optional token provider and an initialSetup flag. The public constructor always sets
 * initialSetup to true. A new arguments Bundle is built on each read, and a null tokenProvider is
 * stored as a null string.
 */
package email.setup

import android.os.Bundle
import androidx.navigation.NavDirections
import com.privatia.shield.R

data class EmailAccountSetupToEmailOptions private constructor(
    val accountUuid: String,
    val initialSetup: Boolean,
    val tokenProvider: String?,
) : NavDirections {
    constructor(accountUuid: String, tokenProvider: String?) : this(accountUuid, true, tokenProvider)

    override val actionId: Int
        get() = R.id.email_account_setup_to_email_options

    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("accountUuid", this.accountUuid)
            result.putBoolean("initialSetup", this.initialSetup)
            result.putString("tokenProvider", this.tokenProvider)
            return result
        }
}
