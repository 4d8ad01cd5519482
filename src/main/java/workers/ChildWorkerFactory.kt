package workers

import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.ListenableWorker

/**
 * Builds one kind of worker for [InjectingWorkerFactory]; app.di.AppComponent gives one per
 * worker class.
 */
interface ChildWorkerFactory : WorkerAssistedFactory<ListenableWorker>
