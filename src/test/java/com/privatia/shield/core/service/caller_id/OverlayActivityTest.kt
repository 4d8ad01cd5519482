package com.privatia.shield.core.service.caller_id

import android.content.Context
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.callerid.OverlayIntentFactory
import app.domain.UserRepositoryHolder
import app.integration.GmsMobileAdsService
import com.privatia.shield.core.domain.model.AccountInfo
import com.privatia.shield.core.service.HiltTestApp
import dagger.hilt.android.components.ActivityComponent
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import main.HistoryActivityInjector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.AccountStore
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.domain.service.FeatureController
import stml.shield.stmlsmscommon.utils.DispatchersProvider

/** The caller-ID overlay started as PhoneStateReceiver starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApp::class)
class OverlayActivityTest {
    private val app = ApplicationProvider.getApplicationContext<HiltTestApp>()
    private var freemium = true

    private fun start(info: PhoneInfo?, dismiss: Boolean = false): OverlayActivity {
        app.activityInjector = object : ActivityComponent, HistoryActivityInjector {
            override fun injectOverlayActivity(overlayActivity: OverlayActivity) {
                val account = AccountInfo(null, null, null, null, null, null, null, 0, !freemium, null, null, 0, null, false, false, freemium, false)
                val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountStore::class.java)) { _, m, _ -> error(m.name) } as AccountStore
                overlayActivity.getAccountInfo = UserRepositoryHolder(object : AccountStore by unused {
                    override fun observeAccountChanges() = flowOf(account)
                })
                overlayActivity.featureController = object : FeatureController {
                    override fun adsEnabled() = true
                    override fun hasSmsMessengerFeature() = false
                }
                overlayActivity.oracle = GmsMobileAdsService(overlayActivity, object : DispatchersProvider {
                    override fun heavyNetwork() = Dispatchers.Unconfined
                    override fun singleThreadExecutor() = Executor { it.run() }
                })
            }
        }
        val intent = OverlayIntentFactory(app).buildOverlayIntent(info, true)
        if (dismiss) intent.putExtra("dismiss", true)
        val activity = Robolectric.buildActivity(OverlayActivity::class.java, intent).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun showsTheCallerAndAnAdOnlyToFreemiumUsers() {
        val overlay = start(PhoneInfo("ACME Sales", "+4790000777", true, arrayOf("Sales", "Reported 12 times"), severity = Severity.DANGEROUS))
        assertEquals("ACME Sales", overlay.binding.overlayTextViewName.text)
        assertEquals("+4790000777", overlay.binding.overlayTextViewNumber.text)
        assertEquals("Sales\nReported 12 times", overlay.binding.overlayTags.text)
        assertEquals(View.VISIBLE, overlay.binding.adTemplate.visibility)

        freemium = false
        assertEquals(View.GONE, start(PhoneInfo(null, "+4790000778")).binding.adTemplate.visibility)
    }

    @Test
    fun anUnknownCallerIsShownAsUnidentifiedAndADismissClosesTheOverlay() {
        val overlay = start(PhoneInfo(null, "+4790000778"))
        assertEquals(app.getString(com.privatia.shield.R.string.caller_id_unidentified_desc), overlay.binding.overlayTextViewName.text)
        assertTrue(start(null, dismiss = true).isFinishing)
    }
}
