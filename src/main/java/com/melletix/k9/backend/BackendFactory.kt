/*
 * Builds the Backend for an account; BackendManager picks a factory by the incoming server type.
 */
package com.melletix.k9.backend

import com.melletix.k9.Account
import com.melletix.k9.backend.api.Backend

interface BackendFactory {
    fun createBackend(account: Account): Backend
}
