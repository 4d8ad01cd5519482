package com.privatia.shield.blocked.ui.report

import app.dialog.TextDialogFragment

/** The text dialog under the argument names ReportFragment's error dialog gives it. */
fun TextDialogFragment.Factory.newInstance(title: String?, message: String, positiveLabel: String?, negativeLabel: String?) =
    newInstance(title, message, positiveLabel, null, negativeLabel)
