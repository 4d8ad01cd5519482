package com.melletix.k9.mail.store.gmail

import com.google.api.services.gmail.Gmail

/**
 * Interface to provide the Gmail connection.
 */
fun interface GmailConnectionProvider
{
        /**
         * Provide the Gmail connection for the given [folder].
         */
        fun getConnection(folder:GmailFolder): Gmail?
}
