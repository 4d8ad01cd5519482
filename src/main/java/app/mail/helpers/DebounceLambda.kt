/*
 * Builds a debounced LiveData. A MediatorLiveData observes the source, and each change cancels the
 * pending job and starts a new one that copies the source's value after the delay.
 */
package app.mail.helpers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class DebounceLambda(
    private val ref: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val liveData: MutableLiveData<Any?>,
    private val source: LiveData<Any?>
) : Function1<Any?, Unit> {

    private val delay = 500L

    override fun invoke(value: Any?) {
        ref.element?.cancel(null)
        ref.element = scope.launch {
            delay(delay)
            // Reads the source again instead of using the passed value, so only the latest value
            // is published. setValue needs the main thread, so scope must dispatch there.
            liveData.setValue(source.getValue())
        }
    }
}

/** A LiveData that takes this one's value 500 ms after it last changed. */
@Suppress("UNCHECKED_CAST")
fun <T> LiveData<T>.debounce(scope: CoroutineScope): LiveData<T> {
    val result = MediatorLiveData<T>()
    val debounce = DebounceLambda(Ref.ObjectRef(), scope, result as MutableLiveData<Any?>, this as LiveData<Any?>)
    result.addSource(this) { debounce(it) }
    return result
}
