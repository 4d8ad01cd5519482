/*
 * Names an account's role and stores it by enum name; unknown names deserialize to MAIN_ACCOUNT.
 */
package com.privatia.shield.email.domain.model

enum class AccountType {
    MAIN_ACCOUNT,
    ADDITIONAL_ACCOUNT;

    fun serialize() = name

    companion object {
        fun deserialize(state: String) = AccountType.entries.firstOrNull { it.name == state }
            ?: MAIN_ACCOUNT
    }
}
