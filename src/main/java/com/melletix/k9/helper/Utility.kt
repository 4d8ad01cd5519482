package com.melletix.k9.helper

import android.util.Patterns
import android.widget.TextView

/** Checks of the setup screens' text fields. */
object Utility {
    @JvmStatic
    fun requiredFieldValid(view: TextView) = !view.text.isNullOrBlank()

    /** A host name or an IP address. */
    @JvmStatic
    fun domainFieldValid(view: TextView) = Patterns.DOMAIN_NAME.matcher(view.text?.toString().orEmpty()).matches()
}
