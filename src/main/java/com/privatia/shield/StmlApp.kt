package com.privatia.shield

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkerFactory

/**
 * The application. app/di's AppComponent.inject sets its fields; WorkManager takes its workers
 * from [workerFactory].
 */
class StmlApp : Application(), Configuration.Provider {
    lateinit var workerFactory: WorkerFactory

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()
}
