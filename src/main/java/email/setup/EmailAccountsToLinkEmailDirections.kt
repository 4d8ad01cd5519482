/*
 * Navigation directions for the email-accounts-to-link-email action carrying an optional email.
 * The email goes into the arguments Bundle even when null and alone drives equals and hashCode;
 * @JvmOverloads gives Java callers a no-argument constructor.
 */
package email.setup

import android.os.Bundle
import com.privatia.shield.R
import androidx.navigation.NavDirections

public class EmailAccountsToLinkEmailDirections @JvmOverloads constructor(public val email: String? = null) :
    NavDirections {
    /**
     * Fixed at construction, unlike the arguments Bundle, which is rebuilt on each read.
     */
    public override val actionId: Int = R.id.email_accounts_to_link_email

    public override val arguments: Bundle
        get() {
            val result: Bundle = Bundle()
            result.putString("email", this.email)
            return result
        }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || EmailAccountsToLinkEmailDirections::class.java !== other::class.java)
            return false

        other as EmailAccountsToLinkEmailDirections

        return if (this.email != other.email) false else true
    }

    public override fun hashCode(): Int {
        return if (email != null) email.hashCode() else 0
    }

    public override fun toString(): String =
        "EmailAccountsToLinkEmail(email=$email)"
}
