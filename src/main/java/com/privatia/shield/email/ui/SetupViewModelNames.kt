package com.privatia.shield.email.ui

import app.email.RemoveFilterEmailAccount
import repository.AuthRepository
import repository.EmailPayloadProcessor

// The Outlook and Gmail setup view models' names for members that stand under other names.

/** The signed-in user's email info (the repository's `emailInfo`). */
fun AuthRepository.getEmailInfo() = emailInfo

/** An address is in use when a linked mailbox already filters it (as the manual setup checks). */
fun EmailPayloadProcessor.isEmailInUse(email: String) = hasEmailFilteringFor(email)

/** Removes the mail account [accountUuid]: a filtered mailbox fully, else the engine's account alone. */
suspend operator fun RemoveFilterEmailAccount.invoke(accountUuid: String) {
    val info = emailRepository.getEmailFilteringAccounts().firstOrNull { it.accountUuid == accountUuid }
    if (info != null) removeAccount(info) else cleanerLazy.value.clear(accountUuid)
}
