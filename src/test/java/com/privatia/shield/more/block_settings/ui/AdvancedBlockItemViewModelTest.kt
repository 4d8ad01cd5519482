/*
 * Drives AdvancedBlockItemViewModel for one block-list type, chosen through its SavedStateHandle,
 * over the repository, telephony and API of a StandInFilters for one number. One test inserts and
 * then removes a keyword through the model and runs UpdateRemoteAdvanceBlockSettingsWork after
 * each step, so the server follows the list. The other test checks that a malformed number is
 * refused before anything is stored. An InjectingWorkerFactory maps the worker's class name to a
 * factory over the same StandInFilters, so the model and the work share one repository.
 */
package com.privatia.shield.more.block_settings.ui

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import app.mail.helpers.AppLanguageManager
import app.preferences.PreferenceStore
import blocking.FilterRepositoryHolder
import blocking.InsertAdvanceBlockingItem
import blocking.RemoveAdvancedBlockingItem
import com.privatia.shield.R
import com.privatia.shield.core.service.StandInFilters
import com.privatia.shield.more.block_settings.service.UpdateRemoteAdvanceBlockSettingsWork
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import model.AccountType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import workers.ChildWorkerFactory
import workers.InjectingWorkerFactory

/** An advanced block list's screen model over the app's filter repository and the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AdvancedBlockItemViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Answers only getLanguage, with "en"; every other call returns null.
     */
    private val preferences = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PreferenceStore::class.java)) { _, m, _ ->
        if (m.name == "getLanguage") "en" else null
    } as PreferenceStore
    private val standIn = StandInFilters(context, "+4790000134", preferences)
    private val dispatchers = object : DispatchersProvider {
        override fun heavyNetwork() = Dispatchers.IO
        override fun singleThreadExecutor() = Executor { it.run() }
    }
    private val owner = object : LifecycleOwner { override val lifecycle = LifecycleRegistry(this) }

    @After
    fun tearDown() = standIn.close()

    /**
     * Drains the main looper every 20 ms until the condition holds, giving up after ten seconds
     * without failing. The assert that follows reports a timeout.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!until() && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
    }

    private fun viewModel(type: String) = AdvancedBlockItemViewModel(
        SavedStateHandle(mapOf("settings_type" to type)), FilterRepositoryHolder(standIn.repository),
        InsertAdvanceBlockingItem(context, standIn.repository), RemoveAdvancedBlockingItem(context, standIn.repository),
        standIn.telephony, AppLanguageManager(dispatchers, preferences),
    )

    private fun syncWork(): UpdateRemoteAdvanceBlockSettingsWork {
        // Keyed by the worker's class name, so TestListenableWorkerBuilder gets a worker over the
        // test's repository, API and telephony instead of the app graph's.
        val factory = InjectingWorkerFactory(mapOf(UpdateRemoteAdvanceBlockSettingsWork::class.java.name to Provider<ChildWorkerFactory> {
            object : ChildWorkerFactory {
                override fun create(appContext: Context, workerParams: WorkerParameters) = UpdateRemoteAdvanceBlockSettingsWork(
                    appContext, workerParams, standIn.repository, standIn.api, standIn.telephony, AppLanguageManager(dispatchers, preferences), dispatchers,
                )
            }
        }))
        return TestListenableWorkerBuilder<UpdateRemoteAdvanceBlockSettingsWork>(context).setWorkerFactory(factory).build()
    }

    @Test
    fun aKeywordRemovedFromTheListLeavesTheServer() {
        // Sets up WorkManager's test instance before anything in this test can ask for
        // WorkManager.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        owner.lifecycle.currentState = Lifecycle.State.RESUMED
        val vm = viewModel("Keyword")
        var shown: AccountType<*>? = null
        // Records each list the model emits, which settle then polls.
        vm.currentBlockType.observe(owner) { shown = it }
        vm.onItemInserted("casino")
        settle { shown?.blocklist == listOf("casino") }
        // The first sync pushes casino to the server, so the removal below has a server rule to
        // delete.
        assertEquals(ListenableWorker.Result.success(), runBlocking { syncWork().doWork() })
        vm.removeItem("casino")
        settle { shown?.blocklist?.isEmpty() == true }
        assertEquals(emptyList<String>(), shown?.blocklist)
        // The second sync deletes the removed rule on the server, which the empty keyword list
        // then confirms.
        assertEquals(ListenableWorker.Result.success(), runBlocking { syncWork().doWork() })
        assertTrue(runBlocking { standIn.api.getAdvancedBlockingKeyword() }.isEmpty())
    }

    @Test
    fun anInvalidEntryIsRefusedAndStoresNothing() {
        val vm = viewModel("Number")
        vm.onItemInserted("12ab")
        // Read straight after the call with no settling, so the model sets the event
        // synchronously.
        assertEquals(R.string.advanced_block_invalid_value, (vm.uiEvents.value as AdvancedBlockItemViewModel.UiEvent.ShowErrorEvent).messageResId)
        assertTrue(runBlocking { standIn.repository.syncFilters() }.isEmpty())
    }
}
