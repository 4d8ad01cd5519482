/*
 * Holds total and blocked counts and returns each formatted through UiUtils.formatCount, which
 * needs a Context.
 */
package com.privatia.shield.core.domain.model

import android.content.Context
import app.mail.helpers.UiUtils

data class FilteredStat(
        val total: Int,
        val blocked: Int
){
    fun totalFormatted(context: Context) = UiUtils.formatCount(context,total)
    fun blockedFormatted(context: Context) = UiUtils.formatCount(context,blocked)
}
