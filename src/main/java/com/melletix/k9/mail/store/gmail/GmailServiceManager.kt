/*
 * Hands out the Gmail API client; failures surface as MessagingException.
 */
package com.melletix.k9.mail.store.gmail

import com.melletix.k9.mail.MessagingException
import com.google.api.services.gmail.Gmail

internal interface GmailServiceManager {
    @Throws(MessagingException::class)
    fun getConnection(): Gmail
}
