/*
 * Hands the account framework the binder of an Authenticator, but only when bound with the
 * authenticator intent action; any other action gets null. One Authenticator is created lazily and
 * kept in the companion, so later binds reuse it.
 */
package com.privatia.shield.core.service

import android.accounts.AccountManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import integration.Authenticator

class AccountAuthenticatorService : Service() {
    companion object {
        var authenticator: Authenticator? = null
    }

    override fun onBind(intent: Intent?): IBinder? {
        return when (intent?.action) {
            AccountManager.ACTION_AUTHENTICATOR_INTENT -> {
                // The null check and the assignment run under one lock, so two concurrent binds on
                // this instance cannot both build an Authenticator.
                val authenticator = synchronized(this) {
                    authenticator ?: Authenticator(this).also {
                        authenticator = it
                    }
                }
                authenticator.iBinder
            }
            else -> null
        }
    }
}
