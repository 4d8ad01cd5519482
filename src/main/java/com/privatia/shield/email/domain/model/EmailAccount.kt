/*
 * Holds an email address with its account role and an optional account UUID.
 */
package com.privatia.shield.email.domain.model

class EmailAccount(
    val type: AccountType,
    val email: String,
    val accountUuid: String?
)
