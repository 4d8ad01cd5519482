/*
 * Pairs an Android account with a flag marking it as newly created.
 */
package app.integration

import android.accounts.Account

data class AccountHolder(val fresh: Boolean, val account: Account)
