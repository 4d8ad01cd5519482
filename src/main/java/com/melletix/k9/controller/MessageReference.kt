package com.melletix.k9.controller

/**
 * Points at one stored message: account, local folder id and server uid.
 */
data class MessageReference(val accountUuid: String, val folderId: Long, val uid: String)
