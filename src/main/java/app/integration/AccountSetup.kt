/*
 * Finds or creates the Android account of type com.privatia.shield and turns on automatic contacts
 * sync for it. ensureAccount reuses the first existing account of that type. Otherwise it adds one
 * named after the app label and marks it syncable for the contacts authority. It returns null only
 * when creating the account fails.
 */
package app.integration

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.Context
import com.privatia.shield.R
import logging.AppLogger

class AccountSetup(private val context: Context) {

    fun ensureAccount(): AccountHolder? {
        val accountsByType = AccountManager.get(context).getAccountsByType("com.privatia.shield")
        return if (accountsByType.isEmpty()) {
            val newAccount = Account(context.getString(R.string.app_name), "com.privatia.shield")
            // The account gets a null password and null extras, and a false result leads to a null
            // return with no sync setup.
            val success = AccountManager.get(context).addAccountExplicitly(newAccount, null, null)

            when {
                success -> {
                    AppLogger.logger.info("Created new account...")
                    ContentResolver.setIsSyncable(
                        newAccount,
                        "com.android.contacts",
                        1
                    )
                    AccountHolder(true, newAccount)
                }
                else -> {
                    AppLogger.logger.warn("Failed to create account!")
                    null
                }
            }
        } else {
            // When several accounts of this type exist, only the first one is used, and fresh is
            // false.
            AccountHolder(
                false,
                accountsByType.first()
            )
        }?.also {
            // This runs for both new and reused accounts but is skipped when the result is null;
            // sync is switched on only if it is currently off.
            if (!ContentResolver.getSyncAutomatically(
                    it.account,
                    "com.android.contacts"
                )
            ) {
                ContentResolver.setSyncAutomatically(
                    it.account,
                    "com.android.contacts",
                    true
                )
            }
        }
    }
}
