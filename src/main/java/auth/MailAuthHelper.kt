package auth

/** The Outlook setup's name for the account check. */
typealias MailAuthHelper = validation.AccountValidator
