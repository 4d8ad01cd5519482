/*
 * Plugs into Retrofit to turn a call into a Deferred. get picks an adapter from the declared
 * return type. The adapter enqueues the call and completes a CompletableDeferred from Retrofit's
 * callback.
 */
package calladapter

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets StmlApi methods return Deferred<T> (the body; a non-2xx answer fails it with HttpException)
 * or Deferred<Response<T>>. The call starts at once; cancelling the Deferred cancels the call.
 */
class ResultCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its next factory for any other return type.
        if (getRawType(returnType) != Deferred::class.java) return null
        check(returnType is ParameterizedType) { "Deferred return type must be parameterized as Deferred<Foo>" }
        val inner = getParameterUpperBound(0, returnType)
        // Example: Deferred<Response<User>> gives responseType User with wrapResponse true;
        // Deferred<User> gives User with wrapResponse false.
        return if (getRawType(inner) == Response::class.java) {
            check(inner is ParameterizedType) { "Response must be parameterized as Response<Foo>" }
            DeferredAdapter<Any?>(getParameterUpperBound(0, inner), wrapResponse = true)
        } else {
            DeferredAdapter<Any?>(inner, wrapResponse = false)
        }
    }

    private class DeferredAdapter<T>(
        private val responseType: Type,
        private val wrapResponse: Boolean,
    ) : CallAdapter<T, Deferred<Any?>> {

        override fun responseType(): Type = responseType

        override fun adapt(call: Call<T>): Deferred<Any?> {
            val deferred = CompletableDeferred<Any?>()
            // Runs on every completion, but only a cancellation reaches call.cancel; a normal
            // finish leaves the completed call alone.
            deferred.invokeOnCompletion {
                if (deferred.isCancelled) call.cancel()
            }
            call.enqueue(object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {
                    deferred.completeExceptionally(t)
                }

                override fun onResponse(call: Call<T>, response: Response<T>) {
                    when {
                        // With wrapResponse even a 404 completes normally, as a Response whose
                        // isSuccessful is false. Without it, a 2xx with an empty body completes
                        // with null.
                        wrapResponse -> deferred.complete(response)
                        response.isSuccessful -> deferred.complete(response.body())
                        else -> deferred.completeExceptionally(HttpException(response))
                    }
                }
            })
            return deferred
        }
    }
}
