package com.privatia.shield.email.ui

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import app.databinding.EmailAccountBinding
import app.dialog.TextDialogFragment
import app.email.GetEmailFilteringInfo
import app.mail.helpers.EmailUtils
import javax.inject.Provider

// The Outlook setup screen's names for members that stand under other names (written from its callers).

internal val EmailAccountBinding.toolbarInclude get() = toolbarBinding

/** The linked mailboxes, read when asked. */
val GetEmailFilteringInfo.accounts get() = Provider { emailRepository.getEmailFilteringAccounts() }

/** An address without a '+' part. */
internal fun EmailUtils.hasNoPlusSign(email: String) = !email.contains('+')

/** A message dialog with no action listener. */
internal fun TextDialogFragment.Factory.showMessage(context: Context, @StringRes messageRes: Int, fragmentManager: FragmentManager, tag: String) =
    showResource(context, messageRes, fragmentManager, tag, null)
