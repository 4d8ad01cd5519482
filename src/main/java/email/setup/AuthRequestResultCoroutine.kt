/*
 * Asks the factory for an auth request intent built from the account's incoming server host and
 * its email. A null host throws at the !!.
 */
package email.setup

import auth.AuthRequestFactory
import com.melletix.k9.Account

class AuthRequestResultCoroutine(
    private val authRequester: AuthRequestFactory,
    private val account: Account
) {
    fun requestAuth(): Any? {
        val host = account.incomingServerSettings.host!!
        return authRequester.createAuthRequestIntent(host, account.email)
    }
}
