package com.melletix.k9.storage.messages

/** The headers that place a message in its thread (written from `toThreadHeaders`). */
data class ThreadHeaders(val messageId: String?, val inReplyTo: String?, val references: String?)
