/*
 * Exposes database sync progress to a dialog. One MutableLiveData of SyncStatus feeds four derived
 * LiveData values, each computed by a stateless mapper object. Whatever is posted into syncState
 * drives every derived value, and the mapped values are recomputed only while they have observers.
 * @JvmField exposes all four as plain fields to Java callers.
 */
package app.sms.dialogs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.sms.SmsReceiveHolder
import app.sync.SyncStatus
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import stml.shield.stmlsmscommon.utils.DispatchersProvider

class DatabaseSyncViewModel(
    private val dispatchersProvider: DispatchersProvider,
    databaseSync: SmsReceiveHolder
) : ViewModel() {

    private val coroutineScope = CoroutineScope(
        Dispatchers.Main
                + SupervisorJob()
                + CoroutineErrorHandler()
    )

    val syncState = MutableLiveData<SyncStatus>()
    @JvmField
    val totalCount = syncState.map(TotalCountMapper)
    @JvmField
    val syncedCount = syncState.map(SyncedCountMapper)
    @JvmField
    val isSyncing = syncState.map(IsSyncingMapper)
    @JvmField
    val isFinished = syncState.map(IsFinishedMapper)
}

/**
 * Yields the total for a Progress status and 0 for any other status. For example, Progress with
 * maxProgress 10 gives 10, and Complete gives 0.
 */
private object TotalCountMapper : Function1<SyncStatus, Int> {
    override fun invoke(status: SyncStatus): Int {
        return (status as? SyncStatus.Progress)?.maxProgress ?: 0
    }
}

/**
 * True only when the status is a Started instance.
 */
private object IsSyncingMapper : Function1<SyncStatus, Boolean> {
    override fun invoke(status: SyncStatus): Boolean {
        return status is SyncStatus.Started
    }
}

/**
 * Works like the total mapper but reads the done count. Progress with progress 3 of 10 gives 3,
 * and any other status gives 0.
 */
private object SyncedCountMapper : Function1<SyncStatus, Int> {
    override fun invoke(status: SyncStatus): Int {
        return (status as? SyncStatus.Progress)?.progress ?: 0
    }
}

private object IsFinishedMapper : Function1<SyncStatus, Boolean> {
    override fun invoke(status: SyncStatus): Boolean {
        return status is SyncStatus.Complete
    }
}

private class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        TODO("Handle exception")
    }
}
