/*
 * Runs a suspend API call and turns a Retrofit HttpException into a domain error. The failed
 * response body is parsed as ApiErrorListDetails, or as ApiError if that fails, then mapped by
 * ErrorMapper and thrown as ServerErrorException. An unauthorized response or a moved-session
 * error code also triggers a user reset.
 */
package apierror

import app.domain.ResetUser
import app.mail.helpers.Serializer
import com.privatia.shield.core.data.api.model.ApiError
import com.privatia.shield.core.data.api.model.ApiErrorListDetails
import com.privatia.shield.core.domain.model.ErrorCode
import di.ErrorMapper
import javax.inject.Inject
import javax.inject.Provider
import logging.AppLogger
import retrofit2.HttpException

class ApiErrorWrapper @Inject constructor(
    private val serializer: Serializer,
    private val errorMapper: ErrorMapper,
    private val resetUser: Provider<ResetUser>,
) {

    /**
     * Only HttpException is caught; any other exception from apiCallback propagates unchanged.
     */
    suspend fun <T : Any> makeCall(skipErrorHandling : Boolean = false, apiCallback : suspend () -> T): T {
        try {
            // Return response for success
            return apiCallback()
        } catch (e: HttpException) {
            AppLogger.error("Api http exception",e)
            // skipErrorHandling suppresses only this 401 reset, not the later device check.
            if(!skipErrorHandling){
                when(e.code()){
                    // Unauth
                    401 -> {
                        resetUser.get().invoke(true)
                    }
                }
            }
            // Parse server error and rethrow it
            val error = try {
                // peek reads without consuming the body buffer, so the fallback below can read the
                // same bytes again.
                e.response()!!.errorBody()!!.source().peek().readUtf8().let {
                    serializer.fromJson<ApiErrorListDetails>(ApiErrorListDetails::class.java, it)!!
                }
            } catch (other: Exception) {
                AppLogger.warn("Api error parse exception",other)
                e.response()!!.errorBody()!!.source().readUtf8().let {
                    serializer.fromJson<ApiError>(ApiError::class.java, it)!!
                }
            }.let {
                when (it) {
                    is ApiErrorListDetails -> errorMapper.mapError(it)
                    is ApiError -> errorMapper.mapError(it)
                    else -> null
                }
            }
            // This check runs even when skipErrorHandling is true, and a 401 carrying this code
            // can reset twice.
            if (error?.errorCode == ErrorCode.AUTH_ON_ANOTHER_DEVICE) {
                resetUser.get().invoke(true)
            }
            // If mapping yields null, the original HttpException is rethrown.
            throw error?.let { ServerErrorException(it) } ?: e
        }
    }
}
