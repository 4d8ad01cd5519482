package com.melletix.k9.backend

import com.melletix.k9.Account
import com.melletix.k9.backend.api.Backend
import com.melletix.k9.mail.ServerSettings

/**
 * One backend an account, made by the factory of its incoming server's type; made anew when the
 * account's incoming server settings change (a new password, server or token).
 */
class BackendManager(private val backendFactories: Map<String, BackendFactory>) {
    private val backends = mutableMapOf<String, Pair<ServerSettings, Backend>>()

    @Synchronized
    fun getBackend(account: Account): Backend {
        val settings = account.incomingServerSettings
        backends[account.uuid]?.takeIf { it.first == settings }?.let { return it.second }
        val factory = backendFactories[settings.type] ?: throw IllegalArgumentException("Unsupported account type: ${settings.type}")
        return factory.createBackend(account).also { backends[account.uuid] = settings to it }
    }

    @Synchronized
    fun removeBackend(account: Account) {
        backends.remove(account.uuid)
    }
}
