package app.repository

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CallLog
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.domain.NameNormalizer
import app.domain.PhoneNumberFormatter
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferenceStore
import calllog.SortAndFilteringOptions
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.database.StmlDatabase
import data.calllog.CallLogUtils
import di.ErrorMapper
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import repository.FilterRepository
import stml.shield.stmlsmscommon.domain.usecases.CheckShouldBeBlocked
import util.JsonConverter

@RunWith(RobolectricTestRunner::class)
class CallLogRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()

    /** Stands in for the system's call log provider, which Robolectric lacks: three calls, oldest first. */
    class SystemCallLog : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                for ((id, number, date) in listOf(Triple("1", "+38641111111", 100L), Triple("2", "+38641111111", 200L), Triple("3", "+38642222222", 300L))) {
                    addRow(projection!!.map { column ->
                        when (column) {
                            "_id" -> id; "number", "normalized_number" -> number; "date", "last_modified" -> date
                            "type" -> CallLog.Calls.INCOMING_TYPE.toString(); "duration" -> 5L; "countryiso" -> "SI"; else -> null
                        }
                    }.toTypedArray())
                }
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @After
    fun close() = db.close()

    @Test
    fun systemCallsAreCopiedAndRepeatedCallsFromOneNumberGrouped() = runBlocking {
        Robolectric.setupContentProvider(SystemCallLog::class.java, CallLog.AUTHORITY)
        val telephony = TelephonyUtils(context)
        val formatter = PhoneNumberFormatter(telephony)
        val filterRepository = FilterRepository(
            context, unused(PreferenceStore::class.java), unused(StmlApi::class.java), db.contactQueryDao(), db.contactAccessMarker(),
            ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, db.contactsDao(), db.callLogDao(), telephony,
            JsonConverter(), db.blockedCallDao(), formatter, db.contactNumberDao(), { error("unused") }, db.contactSource(), db, NameNormalizer,
        )
        val repository = CallLogRepository(db.callLogDao(), CallLogUtils(context, telephony, formatter, unused(CheckShouldBeBlocked::class.java), filterRepository), db)
        repository.clearSyncState()
        assertEquals("1", db.callLogDao().findByNumber("2")!!.parentId)
        assertEquals(listOf("3", "1"), repository.observeAccount(SortAndFilteringOptions.DEFAULT).first().map { it.callRecord.id })
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unexpected ${method.name}") } as T
}
