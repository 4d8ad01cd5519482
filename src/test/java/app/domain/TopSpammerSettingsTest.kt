/*
 * Builds a FilterRepository over an in-memory Room database, the test WorkManager and real
 * preferences. It passes the repository to TopSpammerSettings and counts enqueued promotion work
 * by tag after each applyFilteringSettings call. The API proxy and both callbacks throw if
 * touched, so the test also fails if saving settings reaches them. WorkManager is initialised for
 * tests before anything can call WorkManager.getInstance.
 */
package app.domain

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import apierror.ApiErrorWrapper
import app.mail.helpers.JsonHelper
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferencesMigrator
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import di.ErrorMapper
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.FilterRepository
import stml.shield.stmlsmscommon.domain.model.FilteringSettings
import util.JsonConverter

/** Saving the filtering settings: the top-spammer promotions are queued while top spammers aren't blocked, and cancelled once they are. */
@RunWith(RobolectricTestRunner::class)
class TopSpammerSettingsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * allowMainThreadQueries lets the DAOs run on the test thread; the database lives only for
     * this test instance and is closed in close().
     */
    private val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun promotionsFollowTheTopSpammerSetting() {
        AndroidKeyStoreStandIn.install()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val preferences = StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper()))
        val telephony = TelephonyUtils(context)
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(StmlApi::class.java)) { _, m, _ -> error(m.name) } as StmlApi
        val filters = FilterRepository(
            context, preferences, api, db.contactQueryDao(), db.contactAccessMarker(), ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") },
            db.contactsDao(), db.callLogDao(), telephony, JsonConverter(), db.blockedCallDao(), PhoneNumberFormatter(telephony),
            db.contactNumberDao(), { error("unused") }, db.contactSource(), db, NameNormalizer,
        )
        val settings = TopSpammerSettings(context, filters)
        // Only ENQUEUED entries count, so cancelled work with the same tag drops out of the total.
        fun queued() = WorkManager.getInstance(context).getWorkInfosByTag("StmlTopSpammerPromotionWork_work_tag").get()
            .count { it.state == WorkInfo.State.ENQUEUED }

        settings.applyFilteringSettings(FilteringSettings(blockTopSpammers = false))
        settings.applyFilteringSettings(FilteringSettings(blockTopSpammers = false))
        // Two saves with blockTopSpammers=false give 2 enqueued entries, so each call enqueues its
        // own work rather than replacing the earlier one.
        assertEquals(2, queued())
        assertEquals(false, preferences.getFilteringSettings()!!.blockTopSpammers)

        settings.applyFilteringSettings(FilteringSettings(blockTopSpammers = true))
        // Turning blocking on leaves 0 enqueued, so both earlier entries were cancelled, and the
        // stored preference now reads true.
        assertEquals(0, queued())
        assertEquals(true, preferences.getFilteringSettings()!!.blockTopSpammers)
    }
}
