/*
 * Tests FilterRepository as the app graph builds it, working on the graph's own database. It
 * covers how a contact's stored state and the filter records together decide a number's blocking
 * state, how prefix and keyword rules match, and which filter records removeEntry with a
 * ReportModel leaves behind. Tests seed rows directly through the DAOs and then call the
 * repository.
 */
package repository

import androidx.test.core.app.ApplicationProvider
import app.contact.filter.FilterRecord
import blocking.BlockingCategory
import blocking.BlockingSource
import com.privatia.shield.StmlApp
import com.privatia.shield.blocked.ui.report.ReportType
import com.privatia.shield.core.data.database.model.ContactRecord
import com.privatia.shield.core.service.SignedInGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import report.ReportModel
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin

/** The filter repository as StmlApp's graph builds it, on the graph's database, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class FilterRepositoryTest {
    private val graph = SignedInGraph(ApplicationProvider.getApplicationContext<StmlApp>())
    private val db = graph.db
    /**
     * The cast throws if the graph's filter source is not a FilterRepository, whose methods the
     * tests call.
     */
    private val repository = graph.graph.filterSource() as FilterRepository

    @After
    fun close() = graph.close()

    @Test
    fun contactStateWinsOverFilterRecordWhichDecidesOtherwise() = runBlocking(Dispatchers.IO) {
        db.contactQueryDao().upsertAll(arrayOf(filter("1", "+38641111111"), filter("2", "+38642222222")))
        // Contact 5 holds +38641111111, which also has a blacklisted filter record; the next line
        // then whitelists the contact.
        db.contactsDao().insertContacts(arrayOf(ContactRecord(rowId = 1, contactId = 5, phoneNumber = "+38641111111", lastUpdateTimestamp = 1)))
        db.contactsDao().setContactBlockingState(5, BlockingState.WHITELISTED, false)
        // The contact's WHITELISTED wins over the record's BLACKLISTED; +38642222222 has only its
        // record, and +38643333333 has neither, so it resolves to NOT_SET.
        assertEquals(BlockingState.WHITELISTED, repository.resolveFilterType("+38641111111"))
        assertEquals(BlockingState.BLACKLISTED, repository.resolveFilterType("+38642222222"))
        assertEquals(BlockingState.NOT_SET, repository.resolveFilterType("+38643333333"))
    }

    @Test
    fun advancedRulesMatchNumberSeriesAndKeywords() = runBlocking(Dispatchers.IO) {
        // The number-series rule ends in '%', and +38650123456, which starts with the text before
        // it, is expected to match.
        repository.insertFilter("+38650%", "NumberSeries")
        repository.insertFilter("lottery", "Keyword")
        assertTrue(repository.applyFilters("+38650123456", null, null, null, null, null, null))
        // The sender is unlisted, so only the keyword 'lottery' in the body can make the first
        // call true, and the second call, without it, false.
        assertTrue(repository.updateFilterWithDefaults("+38641111111", body = "You won the lottery"))
        assertFalse(repository.updateFilterWithDefaults("+38641111111", body = "See you at noon"))
    }

    @Test
    fun reportIsSentAndTheServersFilterRecordsAreSynced() = runBlocking(Dispatchers.IO) {
        // The test signs in before removeEntry so that the call runs with an account; the
        // account's number appears again, with a '+', among the model's arguments.
        graph.signIn("4790000009")
        repository.removeEntry(ReportModel(
            listOf("+4711111111"), emptyList(), 0L, "+4790000009", null, "Member", "Acme", "Sales", Origin.COMPANY,
            null, null, null, ReportType.CALL, null, null, true,
        ))
        // Afterwards exactly one filter record is stored, for +4711111111 from the model's first
        // list, and it carries 'Acme' from the model as its holder's first name.
        assertEquals(1, repository.getFilterCount())
        assertEquals("Acme", db.contactQueryDao().filterNumbers(hashSetOf("+4711111111")).single().holderFirstName)
    }

    private fun filter(id: String, value: String) = FilterRecord(
        id, null, null, null, null, null, null, null, BlockingCategory.CALL, BlockingSource.CALLER_NUMBER, value, null, null,
        1, true, null, false, false, BlockingState.BLACKLISTED,
    )
}
