package repository

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.contact.filter.FilterRecord
import app.domain.NameNormalizer
import app.domain.PhoneNumberFormatter
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferenceStore
import blocking.BlockingCategory
import blocking.BlockingSource
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.database.model.ContactRecord
import di.ErrorMapper
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stml.shield.stmlsmscommon.data.model.BlockingState
import util.JsonConverter

@RunWith(RobolectricTestRunner::class)
class FilterRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()
    private val telephony = TelephonyUtils(context)
    private val repository = FilterRepository(
        context, unused(PreferenceStore::class.java), unused(StmlApi::class.java), db.contactQueryDao(), db.contactAccessMarker(),
        ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, db.contactsDao(), db.callLogDao(), telephony,
        JsonConverter(), db.blockedCallDao(), PhoneNumberFormatter(telephony), db.contactNumberDao(), { error("unused") },
        db.contactSource(), db, NameNormalizer,
    )

    @After
    fun close() = db.close()

    @Test
    fun contactStateWinsOverFilterRecordWhichDecidesOtherwise() = runBlocking {
        db.contactQueryDao().upsertAll(arrayOf(filter("1", "+38641111111"), filter("2", "+38642222222")))
        db.contactsDao().insertContacts(arrayOf(ContactRecord(rowId = 1, contactId = 5, phoneNumber = "+38641111111", lastUpdateTimestamp = 1)))
        db.contactsDao().setContactBlockingState(5, BlockingState.WHITELISTED, false)
        assertEquals(BlockingState.WHITELISTED, repository.resolveFilterType("+38641111111"))
        assertEquals(BlockingState.BLACKLISTED, repository.resolveFilterType("+38642222222"))
        assertEquals(BlockingState.NOT_SET, repository.resolveFilterType("+38643333333"))
    }

    @Test
    fun advancedRulesMatchNumberSeriesAndKeywords() = runBlocking {
        repository.insertFilter("+38650%", "NumberSeries")
        repository.insertFilter("lottery", "Keyword")
        assertTrue(repository.applyFilters("+38650123456", null, null, null, null, null, null))
        assertTrue(repository.updateFilterWithDefaults("+38641111111", body = "You won the lottery"))
        assertFalse(repository.updateFilterWithDefaults("+38641111111", body = "See you at noon"))
    }

    private fun filter(id: String, value: String) = FilterRecord(
        id, null, null, null, null, null, null, null, BlockingCategory.CALL, BlockingSource.CALLER_NUMBER, value, null, null,
        1, true, null, false, false, BlockingState.BLACKLISTED,
    )

    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unexpected ${method.name}") } as T
}
