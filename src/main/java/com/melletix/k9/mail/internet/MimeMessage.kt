/*
 * Shared base for MIME messages; it adds nothing to Message, and Gmail messages subclass it.
 */
package com.melletix.k9.mail.internet

import com.melletix.k9.mail.Message

abstract class MimeMessage : Message()
