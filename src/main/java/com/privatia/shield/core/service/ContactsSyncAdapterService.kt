/*
 * Sync adapter service that builds one ContactsSyncAdapter when no adapter exists yet and returns
 * its binder on every bind. The companion keeps the adapter for later service instances.
 */
package com.privatia.shield.core.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

class ContactsSyncAdapterService : Service() {
    companion object {
        var syncAdapter: ContactsSyncAdapter? = null
    }

    override fun onCreate() {
        if (syncAdapter == null) syncAdapter = ContactsSyncAdapter(this, true, false)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return syncAdapter?.syncAdapterBinder
    }
}
