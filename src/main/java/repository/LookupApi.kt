package repository

import com.privatia.shield.core.data.api.model.ApiLookupDetail
import com.privatia.shield.core.data.api.model.ApiLookupResponse
import com.privatia.shield.core.domain.model.LookupEntry
import kotlinx.coroutines.Deferred

interface LookupApi {
    /**
     * Delivers a Deferred wrapping the list rather than the list itself.
     */
    suspend fun lookupDetails(number: String): Deferred<List<ApiLookupDetail>>

    /**
     * The only lookup with a refresh flag.
     */
    suspend fun lookupEntry(number: String, auto: Boolean): LookupEntry?

    suspend fun lookupResponse(number: String): ApiLookupResponse
}
