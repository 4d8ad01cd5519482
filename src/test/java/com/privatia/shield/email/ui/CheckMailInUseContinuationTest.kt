package com.privatia.shield.email.ui

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.database.dao.ContactNumberDao
import app.email.EmailRepositoryHolder
import app.email.GetEmailFilteringInfo
import app.email.filter.StmlEmailRepository
import app.mail.helpers.DefaultDispatchers
import app.mail.helpers.JsonHelper
import app.preferences.PreferencesMigrator
import com.example.mailantispamtest.model.InitialAccountSettings
import com.melletix.k9.mail.AuthType
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import di.ErrorMapper
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import util.JsonConverter

/** The manual setup's check that an address is already filtered: in use ends the setup, else it goes on. */
@RunWith(RobolectricTestRunner::class)
class CheckMailInUseContinuationTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * A proxy of any interface that throws UnsupportedOperationException, naming the method, on
     * every call.
     */
    private fun <T> unused(c: Class<T>): T =
        c.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(c)) { _, m, _ -> throw UnsupportedOperationException(m.name) })

    @Test
    fun anAddressAlreadyFilteredEndsTheSetupAndANewOneGoesOn() {
        // There is no @Before in this class, so the helper is installed here, before the
        // preferences are built.
        AndroidKeyStoreStandIn.install()
        val repository = StmlEmailRepository(
            StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper())), unused(ContactNumberDao::class.java),
            { error("unused") }, ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, unused(StmlApi::class.java), context
        )
        repository.saveEmailFilteringSettings(null, EmailFilteringInfoV2("a@example.test", "uuid-a", 900_000, null, null, null, null))
        // The setup is for a new account id, "uuid-new", but with the address that is already
        // saved under uuid-a.
        val args = SavedStateHandle(mapOf("account" to "uuid-new", "initialAccountSettings" to InitialAccountSettings(AuthType.PLAIN, "a@example.test", "", null)))
        val model = EmailAccountSetupViewModel(args, EmailRepositoryHolder(repository), DefaultDispatchers(), GetEmailFilteringInfo(repository))
        var wentOn = 0

        runBlocking { CheckMailInUseContinuation(model, { wentOn++ }, "a@example.test").run() }
        // Idling delivers the state posted by the first run before it is asserted; the second run
        // is only checked through the counter.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(EmailAccountSetupViewModel.SetupState.SetupSuccess, model.state.value)
        runBlocking { CheckMailInUseContinuation(model, { wentOn++ }, "b@example.test").run() }
        assertEquals(1, wentOn)
    }
}
