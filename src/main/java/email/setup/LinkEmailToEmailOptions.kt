/*
 * Carries the same payload as EmailAccountSetupToEmailOptions under a different action id. The
 * payload is an account UUID, an optional token provider and an initialSetup flag. The public
 * constructor fixes initialSetup to true.
 */
package email.setup

import android.os.Bundle
import androidx.navigation.NavDirections
import com.privatia.shield.R

data class LinkEmailToEmailOptions private constructor(
    val initialSetup: Boolean,
    val accountUuid: String,
    val tokenProvider: String?,
) : NavDirections {
    constructor(accountUuid: String, tokenProvider: String?) : this(true, accountUuid, tokenProvider)

    override val actionId: Int
        get() = R.id.link_email_to_email_options

    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putBoolean("initialSetup", initialSetup)
            result.putString("accountUuid", accountUuid)
            result.putString("tokenProvider", tokenProvider)
            return result
        }
}
