package com.melletix.k9.mailstore

import com.melletix.k9.Account
import com.melletix.k9.controller.MessageReference
import com.melletix.k9.mail.internet.MimeMessage

/**
 * A message as stored on the device, in one local folder of one account.
 */
class LocalMessage(val account: Account, val folder: LocalFolder, override val uid: String, val databaseId: Long) : MimeMessage() {

    fun makeMessageReference(): MessageReference = MessageReference(account.uuid, folder.databaseId, uid)

    override fun toString(): String = "LocalMessage(${account.uuid}, ${folder.serverId}, $uid)"
}
