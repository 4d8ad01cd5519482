/*
 * Checks only an address's shape, matching Android's email pattern against the whole string.
 */
package app.mail.helpers

import android.util.Patterns

object EmailValidator {
    fun isValidFormat(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
