package xyz.fenvaria.messenger.shared.data

import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.Telephony
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.flowOf
import org.robolectric.Robolectric
import stml.shield.stmlsmscommon.data.ContactsFilterDataSource
import stml.shield.stmlsmscommon.data.model.ContactsFoundGroupedResult
import stml.shield.stmlsmscommon.domain.service.BlockingAnalyticsService
import stml.shield.stmlsmscommon.domain.usecases.CheckShouldBeBlocked
import xyz.fenvaria.messenger.shared.util.SmsReceivedHandler

/**
 * The app's graph for the messenger tests: the real messenger.db, and a blocking decision that
 * blocks the numbers in [blocked] and finds no contact info.
 */
class TestSmsApp : Application(), GeneratedComponentManager<Any> {
    val blocked = mutableSetOf<String>()
    val database: SmsRoomDatabase by lazy { DatabaseModule.provideDatabase(this, FrameworkSQLiteOpenHelperFactory()) }

    private val decision = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContactsFilterDataSource::class.java)) { _, method, args ->
        when (method.name) {
            "checkSmsShouldBeBlocked" -> args[1] in blocked
            "findAllByMatcherIdAndPhoneNumbers" -> flowOf(ContactsFoundGroupedResult(emptyMap(), emptyMap()))
            else -> throw UnsupportedOperationException(method.name)
        }
    } as ContactsFilterDataSource

    /** The SMS the blocking decision counted as blocked. */
    var smsBlockedCount = 0

    private val shouldBeBlocked = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CheckShouldBeBlocked::class.java)) { _, method, args ->
        if (method.name == "invoke" && args.size == 3) args[0] in blocked else throw UnsupportedOperationException(method.name)
    } as CheckShouldBeBlocked

    private val analytics = object : BlockingAnalyticsService {
        override fun logCallBlocked() = Unit
        override fun logSmsBlocked() {
            smsBlockedCount++
        }
    }

    override fun generatedComponent(): Any = object : DataSource.StmlDataSourceProvider,
        SmsReceivedHandler.SmsReceivedHandlerEntryPoint, GeneratedComponent {
        override fun smsDatabase() = database
        override fun stmlDataSource() = decision
        override fun checkShouldBeBlocked() = shouldBeBlocked
        override fun analyticsService() = analytics
        override fun db() = database
        override fun featureController() = throw UnsupportedOperationException()
        override fun formatPhoneNumber() = throw UnsupportedOperationException()
        override fun premiumFeatureGate() = throw UnsupportedOperationException()
        override fun stmlWorkScheduler() = throw UnsupportedOperationException()
    }
}

/** The phone's SMS store (Telephony.Sms columns) for the tests, installed as content://sms. */
class TestSmsProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, date INTEGER, body TEXT, read INTEGER, type INTEGER)")
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?) =
        db.query("sms", projection, selection, args, null, null, sortOrder)

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, db.insert("sms", null, values))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = db.delete("sms", selection, args)
    override fun getType(uri: Uri): String? = null

    companion object {
        fun install(): TestSmsProvider = Robolectric.setupContentProvider(TestSmsProvider::class.java, "sms")

        fun TestSmsProvider.receive(threadId: Long, address: String, body: String, date: Long) {
            insert(Telephony.Sms.CONTENT_URI, ContentValues().apply {
                put("thread_id", threadId); put("address", address); put("body", body)
                put("date", date); put("read", 0); put("type", Telephony.Sms.MESSAGE_TYPE_INBOX)
            })
        }
    }
}
