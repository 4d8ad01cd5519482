/*
 * Exposes the account username and compression choice per network type.
 */
package com.melletix.k9.mail.store.gmail

import com.melletix.k9.mail.NetworkType

internal interface GmailSettings {
    val username: String?
    fun useCompression(type: NetworkType): Boolean
}
