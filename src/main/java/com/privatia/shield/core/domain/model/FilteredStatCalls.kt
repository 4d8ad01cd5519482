/*
 * Holds the total, blocked and spam call counts, and turns each one into display text through
 * UiUtils.formatCount using the caller's Context.
 */
package com.privatia.shield.core.domain.model

import android.content.Context
import app.mail.helpers.UiUtils

data class FilteredStatCalls(val total: Int, val blocked: Int, val spam: Int) {
    fun blockedFormatted(context: Context): String {
        return UiUtils.formatCount(context, blocked)
    }

    fun spamFormatted(context: Context): String {
        return UiUtils.formatCount(context, spam)
    }

    fun totalFormatted(context: Context): String {
        return UiUtils.formatCount(context, total)
    }
}
