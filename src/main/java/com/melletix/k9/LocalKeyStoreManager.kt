package com.melletix.k9

import android.content.Context
import com.melletix.k9.mail.MailServerDirection
import java.io.File
import java.security.KeyStore

/**
 * The server certificates the user accepted, kept by account, direction, host and port in a key store
 * file of the app (written from the manual setup screen, which drops the one of a server it replaces).
 */
class LocalKeyStoreManager(context: Context) {
    private val file = File(context.filesDir, "KeyStore.bks")
    private val keyStore: KeyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
        if (file.exists()) file.inputStream().use { load(it, CharArray(0)) } else load(null, null)
    }

    @Synchronized
    fun deleteCertificate(account: Account, host: String, port: Int, direction: MailServerDirection) {
        val alias = "${account.uuid}.${direction.name.lowercase()}.$host:$port"
        if (!keyStore.containsAlias(alias)) return
        keyStore.deleteEntry(alias)
        file.outputStream().use { keyStore.store(it, CharArray(0)) }
    }
}
