package workers

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Provider

/**
 * WorkManager's worker factory for the app (StmlApp.workManagerConfiguration): builds a worker
 * through the factory the graph keeps under the worker's class name. A class without one is left
 * to WorkManager's default factory (null).
 */
class InjectingWorkerFactory(
    private val workerFactories: Map<String, Provider<*>>,
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters,
    ): ListenableWorker? {
        val factory = workerFactories[workerClassName]?.get() as WorkerAssistedFactory<*>? ?: return null
        return factory.create(appContext, workerParameters)
    }
}
