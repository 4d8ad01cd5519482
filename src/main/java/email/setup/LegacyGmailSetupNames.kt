package email.setup

import accounthelpers.AccountTimeHelper
import app.dialog.TextDialogFragment
import com.melletix.k9.Account
import com.privatia.shield.email.ui.LegacyEmailAccountGmailSetupViewModel

// The Gmail app-password setup callback's names for members that stand under other names.

fun LegacyEmailAccountGmailSetupViewModel.setSetupFinished(accountUuid: String, email: String?) = setupFinished(accountUuid, email ?: "")

/** The folder the new mailbox's messages are read from: its inbox. */
fun AccountTimeHelper.accountTime(account: Account) = getDefaultFolderId(account)

fun TextDialogFragment.Factory.newInstance(title: String?, message: String, positiveButtonTxt: String?) =
    newInstance(title, message, positiveButtonTxt, null as TextDialogFragment.ActionListener?)
