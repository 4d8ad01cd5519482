/*
 * Runs the block to get a deferred result, stores it in the cache with the current time under the
 * given key, and returns that same deferred.
 */
package app.repository

import com.privatia.shield.core.data.StmlLookupRepository as LookupRepository
import kotlinx.coroutines.Deferred

suspend fun getOrCreateCachedResponse(
    cacheKey: String,
    cache: MutableMap<String, LookupRepository.LookupRequest<Any>>,
    block: suspend () -> Deferred<Any>
): Deferred<Any> {
    val
            result = block()
    val response = LookupRepository.LookupRequest<Any>(System.currentTimeMillis(), result)
    // Any earlier entry under the same key is replaced.
    cache[cacheKey] = response
    return result
}
