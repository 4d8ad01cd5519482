/*
 * A MimeMessage that carries the IMAP uid it was fetched under.
 */
package com.melletix.k9.mail.store.imap

import com.melletix.k9.mail.internet.MimeMessage

class ImapMessage(override val uid: String) : MimeMessage()
