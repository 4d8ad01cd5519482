package com.melletix.k9.mail.store.gmail

import com.melletix.k9.mail.internet.MimeMessage

/**
 * A message of the Gmail store, known by its Gmail message id.
 */
class GmailMessage(override val uid: String) : MimeMessage()
