package app.billing

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/** Hands a failure of the lifecycle's product and purchase queries to its error events. */
class PurchaseQueryListener(private val lifecycle: BillingClientLifecycle) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        lifecycle.errors.postValue(exception)
    }
}
