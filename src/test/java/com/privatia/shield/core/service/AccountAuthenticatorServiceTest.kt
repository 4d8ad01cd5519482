/*
 * Checks that the app's package answers the AccountManager authenticator action with
 * AccountAuthenticatorService, and that the service hands back a usable authenticator binder. The
 * service is found through the package manager's service query. It is then built with Robolectric
 * and bound with the same intent. Its binder must convert to IAccountAuthenticator, be handed out
 * again on a second bind, and be null for any other action.
 */
package com.privatia.shield.core.service

import android.accounts.AccountManager
import android.accounts.IAccountAuthenticator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountAuthenticatorServiceTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun bindsTheAccountAuthenticatorDeclaredInTheManifest() {
        val action = Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(context.packageName)
        val resolved = context.packageManager.queryIntentServices(action, PackageManager.GET_META_DATA)
        // single() fails when no service or several services in the package answer the action, so
        // a missing manifest entry fails here, and so does a duplicate one.
        assertEquals(AccountAuthenticatorService::class.java.name, resolved.single().serviceInfo.name)

        val service = Robolectric.buildService(AccountAuthenticatorService::class.java, action).create().get()
        // The bind uses the same intent the package manager resolved, so this binder is the one
        // the system would be given.
        val binder = service.onBind(action)
        assertNotNull(IAccountAuthenticator.Stub.asInterface(binder))
        // a second bind reuses the authenticator, and any other action gets no binder
        assertEquals(binder, service.onBind(action))
        assertNull(service.onBind(Intent("other")))
    }
}
