/*
 * Navigation action to the Gmail options screen. It passes an optional email, which defaults to
 * null and is stored under the key email.
 */
package email.setup

import android.os.Bundle
import androidx.navigation.NavDirections
import com.privatia.shield.R

data class LinkEmailToGmailOptions(val email: String? = null) : NavDirections {
    override val actionId: Int = R.id.link_email_to_gmail_options

    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("email", email)
            return result
        }
}
