/*
 * Checks that InjectingWorkerFactory builds a worker through the ChildWorkerFactory provider kept
 * under the worker's class name. NeedsDependency's constructor takes a third argument, so
 * WorkManager's default reflection on a (Context, WorkerParameters) constructor cannot build it.
 * The string it returns can only come from the provider.
 */
package workers

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** WorkManager builds the app's workers through the graph's factory kept under the worker's class name. */
@RunWith(RobolectricTestRunner::class)
class InjectingWorkerFactoryTest {
    class NeedsDependency(context: Context, params: WorkerParameters, val dependency: String) : Worker(context, params) {
        override fun doWork() = Result.success(androidx.work.workDataOf("dependency" to dependency))
    }

    private val context = ApplicationProvider.getApplicationContext<Context>()

    private val factory = InjectingWorkerFactory(
        mapOf(NeedsDependency::class.java.name to Provider<ChildWorkerFactory> {
            object : ChildWorkerFactory {
                override fun create(appContext: Context, workerParams: WorkerParameters): ListenableWorker =
                    NeedsDependency(appContext, workerParams, "from the graph")
            }
        })
    )

    @Test
    fun buildsTheWorkerKeptUnderItsClassName() {
        // setWorkerFactory makes the builder create the worker through factory.
        val worker = TestListenableWorkerBuilder.from(context, NeedsDependency::class.java)
            .setWorkerFactory(factory).build()
        // doWork runs directly on the test thread, and its output data carries the string the
        // provider passed in.
        assertEquals("from the graph", (worker as NeedsDependency).doWork().outputData.getString("dependency"))
    }

}
