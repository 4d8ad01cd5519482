package xyz.fenvaria.messenger.shared.data

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.Telephony
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.contact.filter.FilterRecord
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import blocking.BlockingCategory
import blocking.BlockingSource
import com.privatia.shield.StmlApp
import com.privatia.shield.core.domain.model.AppUser
import com.privatia.shield.core.domain.model.EmailInfo
import com.privatia.shield.core.domain.model.MembershipInfo
import com.privatia.shield.core.domain.model.SubscriptionInfo
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import stml.shield.stmlsmscommon.data.model.BlockingState

/** The app's graph, as StmlApp's injection built it. */
val StmlApp.graph: AppComponent get() = generatedComponent() as AppComponent

/** The messenger's database ("messenger.db") as the graph builds it. */
val StmlApp.smsDatabase: SmsRoomDatabase get() = graph.smsDatabase()

/** A view model as the graph's view-model component builds it for a screen. */
inline fun <reified T : ViewModel> StmlApp.viewModel(handle: SavedStateHandle = SavedStateHandle()): T =
    ViewModelComponentImpl(graph, handle).hiltViewModelMap[T::class.java]!!.get() as T

/**
 * A signed-in premium user (the blocking decision blocks for premium and trial users only) whose
 * SMS filter blacklists [numbers], in the app's own preferences and database.
 */
fun StmlApp.premiumUserBlocks(vararg numbers: String) {
    val preferences = graph.preferencesProvider.get()
    val premium = SubscriptionInfo("PREMIUM", true, 0, System.currentTimeMillis() + 86_400_000, false)
    preferences.putLoggedIn(AppUser(false, "+15550100", MembershipInfo(null, premium)))
    preferences.putEmailInfo(EmailInfo(null, null, EmailInfo.EmailStatus.ABSENT))
    runBlocking {
        graph.contactQueryDao().upsertAll(numbers.map { number ->
            FilterRecord(number, null, null, null, null, null, null, null, BlockingCategory.SMS, BlockingSource.CALLER_NUMBER, number,
                null, null, 1, true, null, false, false, BlockingState.BLACKLISTED)
        }.toTypedArray())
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

    /** As the system's store does: a message without a thread joins its address's thread; one put in the inbox is received; one insert at a time. */
    @Synchronized override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values)
        if (!row.containsKey("thread_id")) row.put("thread_id", db.rawQuery(
            "SELECT COALESCE((SELECT thread_id FROM sms WHERE address = ?), (SELECT IFNULL(MAX(thread_id), 0) + 1 FROM sms))",
            arrayOf(row.getAsString("address"))).use { it.moveToFirst(); it.getLong(0) })
        if (uri == Telephony.Sms.Inbox.CONTENT_URI) row.put("type", Telephony.Sms.MESSAGE_TYPE_INBOX)
        return ContentUris.withAppendedId(uri, db.insert("sms", null, row))
    }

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
