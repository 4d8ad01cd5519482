package app.mail.helpers

import androidx.lifecycle.k0_2
import androidx.lifecycle.n0
import kotlin.jvm.internal.d0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class DebounceLambda(
    private val ref: d0_2<Job?>,
    private val scope: CoroutineScope,
    private val liveData: n0<Any?>,
    private val source: k0_2<Any?>
) : Function1<Any?, Unit> {

    private val delay = 500L

    override fun invoke(value: Any?) {
        // Each call cancels the pending job, so only the last call within 500 ms updates liveData.
        // The source is read when the delay ends.
        ref.a?.cancel(null)
        ref.a = scope.launch {
            delay(delay)
            liveData.setValue(source.getValue())
        }
    }
}
