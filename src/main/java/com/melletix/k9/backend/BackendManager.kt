package com.melletix.k9.backend

import com.melletix.k9.Account
import com.melletix.k9.backend.api.Backend

/**
 * One backend an account, made by the factory of its incoming server's type.
 */
class BackendManager(private val backendFactories: Map<String, BackendFactory>) {
    private val backends = mutableMapOf<String, Backend>()

    @Synchronized
    fun getBackend(account: Account): Backend = backends.getOrPut(account.uuid) {
        val type = account.incomingServerSettings.type
        val factory = backendFactories[type] ?: throw IllegalArgumentException("Unsupported account type: $type")
        factory.createBackend(account)
    }

    @Synchronized
    fun removeBackend(account: Account) {
        backends.remove(account.uuid)
    }
}
