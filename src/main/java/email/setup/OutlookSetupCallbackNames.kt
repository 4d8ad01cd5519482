package email.setup

import com.privatia.shield.email.ui.EmailOutlookSetupFragment
import com.privatia.shield.email.ui.EmailOutlookSetupViewModel

// The Outlook setup callback's names for members that stand under other names.

fun EmailOutlookSetupViewModel.outlookSetupFinished(accountUuid: String, email: String?) = setupFinished(accountUuid, email ?: "")

val EmailOutlookSetupFragment.progressDialog get() = mProgressDialog
