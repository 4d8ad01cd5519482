package emailsetup

import email.setup.OutlookSetupToEmailOptionsAction

/** From the Outlook setup to the new mailbox's options (the address is not linked yet). */
fun AccountInUseDirections(accountUuid: String, providerId: String?) = OutlookSetupToEmailOptionsAction(accountUuid, providerId)
