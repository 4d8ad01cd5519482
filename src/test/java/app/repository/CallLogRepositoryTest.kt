/*
 * Checks the call log repository as built by StmlApp's component. SystemCallLog is registered as
 * the provider for CallLog.AUTHORITY, and clearSyncState is called. The test then reads the
 * database from the same graph: the second call from +38641111111 is grouped under the first, and
 * the listing returns only the group heads, newest first.
 */
package app.repository

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CallLog
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import calllog.SortAndFilteringOptions
import com.privatia.shield.StmlApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The call log repository as StmlApp's graph builds it, on the graph's database. */
@RunWith(RobolectricTestRunner::class)
class CallLogRepositoryTest {
    /**
     * The database is taken from the same component as the repository, so the test reads exactly
     * what the repository wrote.
     */
    private val graph = (ApplicationProvider.getApplicationContext<StmlApp>().generatedComponent() as AppComponent)
    private val db = graph.stmlDatabaseProvider.get()

    /** Stands in for the system's call log provider, which Robolectric lacks: incoming [calls] (id, number, date); by default three, oldest first. */
    open class SystemCallLog(
        private val calls: List<Triple<String, String, Long>> = listOf(Triple("1", "+38641111111", 100L), Triple("2", "+38641111111", 200L), Triple("3", "+38642222222", 300L)),
    ) : ContentProvider() {
        override fun onCreate() = true
        // The cursor uses the caller's projection and fills each column by name, with unknown
        // columns set to null. Selection, args and sort are ignored, so every query returns all
        // calls in list order. A null projection fails at `projection!!`.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                for ((id, number, date) in calls) {
                    addRow(projection!!.map { column ->
                        when (column) {
                            "_id" -> id; "number", "normalized_number" -> number; "date", "last_modified" -> date
                            "type" -> CallLog.Calls.INCOMING_TYPE.toString(); "duration" -> 5L; "countryiso" -> "SI"; else -> null
                        }
                    }.toTypedArray())
                }
            }
        // The write operations do nothing and report no change.
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun systemCallsAreCopiedAndRepeatedCallsFromOneNumberGrouped() = Robolectric.setupContentProvider(SystemCallLog::class.java, CallLog.AUTHORITY).let {
      runBlocking(Dispatchers.IO) {
        val repository = graph.callLogRepositoryProvider.get()
        // No further sync call follows, so the assertions expect the calls to be copied into the
        // database by this step.
        repository.clearSyncState()
        // Call "2" (date 200) shares its number with call "1" (date 100) and is stored with "1" as
        // its parent.
        assertEquals("1", db.callLogDao().findByNumber("2")!!.parentId)
        // Only group heads are listed: "3" (date 300) comes before "1", whose group also holds
        // call 2.
        assertEquals(listOf("3", "1"), repository.observeAccount(SortAndFilteringOptions.DEFAULT).first().map { it.callRecord.id })
    } }

}
