package androidx.hilt.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

/**
 * Stands in for hilt-work's WorkerAssistedFactory (androidx.hilt:hilt-work is not served here):
 * builds one kind of worker for the app's worker factory.
 */
interface WorkerAssistedFactory<T : ListenableWorker> {
    fun create(appContext: Context, workerParams: WorkerParameters): T
}
