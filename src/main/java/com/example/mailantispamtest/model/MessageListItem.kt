package com.example.mailantispamtest.model

import com.melletix.k9.mail.Address

/**
 * One row of a message list: a stored message as the list shows it.
 */
data class MessageListItem(
    val databaseId: Long,
    val threadRoot: Long,
    val messageUid: String,
    val displayName: CharSequence,
    val displayAddress: Address?,
    val subject: String?,
    val previewText: String,
    val messageDate: Long
)
