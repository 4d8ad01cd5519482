/*
 * Builds BlockedViewModel through the Hilt view-model component over the app's graph and checks
 * its counts and its navigation. The first test seeds three call-log rows, narrows the range to
 * 100..200 and waits for the filtered call counts. Clearing the first permission flag must then
 * replace those counts with zeros and a -1. The second test saves email filtering settings for one
 * account. Account navigation must close the screen without the third flag and open that account
 * with it.
 */
package com.privatia.shield.blocked

import android.os.Looper
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.contact.filter.CallLogRecord
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import com.privatia.shield.StmlApp
import com.privatia.shield.blocked.BlockedViewModel.PermissionsAndEmailState
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import com.privatia.shield.core.domain.model.FilteredStatCalls
import com.privatia.shield.core.domain.model.FilteredStats
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home's counts: the calls of the chosen range from the database; a pane without its permission shows its prompt instead. */
@RunWith(RobolectricTestRunner::class)
class BlockedViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val graph = app.generatedComponent() as AppComponent

    @Test
    fun callsOfTheRangeAreCountedAndAMissingPermissionBlanksThem() {
        // Only ids 1 and 2 have dates inside 100..200, which gives the total of 2 the wait loop
        // looks for; the row at 900 is left out.
        runBlocking { graph.stmlDatabaseProvider.get().callLogDao().insertAll(call("1", "6", 150), call("2", "1", 160), call("3", "6", 900)) }
        val viewModel = viewModel()
        // The observer keeps filteredStats active, since a LiveData chain only computes while
        // something observes it.
        viewModel.filteredStats.observeForever(Observer<FilteredStats?> { })
        viewModel.permissionsState.value = PermissionsAndEmailState(true, true, true)
        viewModel.setFilterRange(100, 200)
        // Polls up to 300 times, draining the main looper and sleeping 10 ms, because the counts
        // arrive asynchronously; if the total never reaches 2, the assertion below reports the
        // value that was reached.
        repeat(300) { if (viewModel.filteredStats.value?.calls?.total != 2) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertEquals(FilteredStatCalls(2, 1, 0), viewModel.filteredStats.value?.calls)

        viewModel.permissionsState.value = PermissionsAndEmailState(false, true, true)
        // No wait here: setting permissionsState must change the counts at once, on the main
        // thread.
        assertEquals(FilteredStatCalls(0, 0, -1), viewModel.filteredStats.value?.calls)
    }

    @Test
    fun theEmailPaneOpensTheFirstLinkedAccountOnlyWithEmailPermission() {
        // Saves one account with uuid-1, which navigation is expected to open when allowed.
        graph.preferencesProvider.get().putEmailFilteringSettings(null, EmailFilteringInfoV2("ann@example.com", "uuid-1", 15, null, null, null, null))
        val viewModel = viewModel()
        viewModel.callLogs.observeForever(Observer { })
        // Waits until callLogs has a value before navigation is resolved.
        repeat(300) { if (viewModel.callLogs.value == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }

        viewModel.permissionsState.value = PermissionsAndEmailState(true, true, false)
        viewModel.resolveAccountNavigation()
        // With the third flag false, the event is CloseScreen even though an account is saved.
        assertEquals(BlockedViewModel.NavigationEvent.CloseScreen, viewModel.navigationEvents.value)

        viewModel.permissionsState.value = PermissionsAndEmailState(true, true, true)
        viewModel.resolveAccountNavigation()
        assertEquals("uuid-1", (viewModel.navigationEvents.value as BlockedViewModel.NavigationEvent.OpenAccount).accountUuid)
    }

    private fun call(id: String, type: String, date: Long) =
        CallLogRecord(id, null, "+38640$id", type, date, 5, null, null, 0, null, null, null, null, date)

    /** The home's view model as the Hilt view-model factory builds it from the graph. */
    private fun viewModel() =
        ViewModelComponentImpl(graph, SavedStateHandle()).hiltViewModelMap[BlockedViewModel::class.java]!!.get() as BlockedViewModel
}
