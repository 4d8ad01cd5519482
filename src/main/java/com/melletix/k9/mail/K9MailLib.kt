/*
 * Process-wide debug switch behind static accessors; it stays off until it is set.
 */
package com.melletix.k9.mail

object K9MailLib {
    private var debug = false

    @JvmStatic
    fun isDebug(): Boolean = debug

    @JvmStatic
    fun setDebug(debug: Boolean) {
        this.debug = debug
    }
}
