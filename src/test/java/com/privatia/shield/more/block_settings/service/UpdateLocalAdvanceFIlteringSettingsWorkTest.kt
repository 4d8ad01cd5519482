/*
 * Checks that UpdateLocalAdvanceFIlteringSettingsWork makes the local filter list match the
 * server's. A keyword posted to the server ends up stored locally with its server id and marked
 * synced, and a rule that exists only locally is gone. The signed-in graph supplies both the API
 * and the filter repository, and StmlApp's worker factory builds the work so that it gets the same
 * graph's dependencies.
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

/** The local advanced blocking rules replaced by the server stand-in's, the work made by StmlApp's worker factory on the graph's filter repository. */
@RunWith(RobolectricTestRunner::class)
class UpdateLocalAdvanceFIlteringSettingsWorkTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    /**
     * Signs in at construction, so every call below is authorized for that number; tearDown closes
     * the graph.
     */
    private val graph = SignedInGraph(app).apply { signIn("4790000142") }
    private val api = graph.graph.stmlApiProvider.get()
    private val repository = graph.graph.filterSource() as FilterRepository

    @After
    fun tearDown() = graph.close()

    @Test
    fun replacesTheLocalRulesWithTheServers() = runBlocking(Dispatchers.IO) {
        val remote = api.postAdvancedBlockingKeyword(ApiAdvancedBlockingSettingsKeyword(keyword = "casino"))
        // Exists only locally, so the work must drop it.
        repository.insertFilter("gone", "Keyword")

        val work = TestListenableWorkerBuilder<UpdateLocalAdvanceFIlteringSettingsWork>(app).setWorkerFactory(app.workManagerConfiguration.workerFactory).build()
        assertEquals(ListenableWorker.Result.success(), work.doWork())

        // single() requires exactly one local rule, so the locally inserted rule was removed.
        val local = repository.syncFilters().single()
        assertEquals(listOf("casino", remote.id, true), listOf(local.value, local.serverId, local.syncedWithServer))
    }
}
