package com.privatia.shield.blocked.ui

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import com.privatia.shield.StmlApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type

/** The block sheet: blocking a number stores it as the user's blacklisted number and offers more options for it. */
@RunWith(RobolectricTestRunner::class)
class BlockContactViewModelTest {
    private val graph = ApplicationProvider.getApplicationContext<StmlApp>().generatedComponent() as AppComponent

    @Test
    fun blockingANumberStoresItAndOffersMoreOptions() {
        // the sheet's view model as the graph builds it for the block feature
        val viewModel = ViewModelComponentImpl(graph, SavedStateHandle(mapOf("key_feature_type" to "block_feature")))
            .hiltViewModelMap[BlockContactViewModel::class.java]!!.get() as BlockContactViewModel

        viewModel.blockPhoneNumber("+38641111111", Type.SCAM, Origin.COMPANY)
        // the record is written on the database's own threads; the action follows on the main thread
        repeat(50) { if (viewModel.pendingAction.value == null) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() } }

        val action = viewModel.pendingAction.value as BlockContactViewModel.BlockContactAction.ShowMoreAction
        assertEquals(BlockingState.BLACKLISTED, runBlocking(Dispatchers.IO) { graph.contactRepositoryProvider.get().resolveBlockingType("+38641111111") })
        assertEquals(true, action.contactId != 0L)
    }
}
