/*
 * Tells whether an account is freemium by reading its isFreemium flag.
 */
package app.contacts.edit

import com.privatia.shield.core.domain.model.AccountInfo

object FreemiumChecker : (AccountInfo) -> Boolean {
    override fun invoke(accountInfo: AccountInfo): Boolean = accountInfo.isFreemium
}
