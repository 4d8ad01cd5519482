/*
 * Checks that UpdateRemoteAdvanceBlockSettingsWork pushes to the server a rule that exists only
 * locally, and deletes a server rule the app no longer holds. Afterwards the server holds just the
 * local keyword, and the local row carries the id the server assigned, with its synced flag set.
 * StmlApp's worker factory builds the work, so it uses the signed-in graph's repository and API.
 */
package com.privatia.shield.more.block_settings.service

import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.privatia.shield.StmlApp
import com.privatia.shield.core.data.api.model.ApiAdvancedBlockingSettingsKeyword
import com.privatia.shield.core.service.SignedInGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.FilterRepository

/** The advanced blocking rules pushed to the server stand-in by the work, made by StmlApp's worker factory on the graph's filter repository. */
@RunWith(RobolectricTestRunner::class)
class UpdateRemoteAdvanceBlockSettingsWorkTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val graph = SignedInGraph(app).apply { signIn("4790000141") }
    private val api = graph.graph.stmlApiProvider.get()
    private val repository = graph.graph.filterSource() as FilterRepository

    @After
    fun tearDown() = graph.close()

    @Test
    fun pushesNewLocalRulesAndDeletesRulesTheAppNoLongerHas() = runBlocking(Dispatchers.IO) {
        // Exists only on the server, so the work must delete it.
        api.postAdvancedBlockingKeyword(ApiAdvancedBlockingSettingsKeyword(keyword = "gone"))
        // Exists only locally, with no server id yet.
        repository.insertFilter("casino", "Keyword")

        val work = TestListenableWorkerBuilder<UpdateRemoteAdvanceBlockSettingsWork>(app).setWorkerFactory(app.workManagerConfiguration.workerFactory).build()
        assertEquals(ListenableWorker.Result.success(), work.doWork())

        // single() requires exactly one server rule, so the old keyword was deleted.
        val remote = api.getAdvancedBlockingKeyword().single()
        assertEquals("casino", remote.keyword)
        // the local rule now carries the server's id and counts as synced
        val local = repository.syncFilters().single()
        assertEquals(remote.id, local.serverId)
        assertEquals(true, local.syncedWithServer)
    }
}
