package di

import com.privatia.shield.core.data.api.model.ApiError
import com.privatia.shield.core.data.api.model.ApiErrorListDetails
import com.privatia.shield.core.domain.model.ErrorCode
import com.privatia.shield.core.domain.model.ServerBasedError

/**
 * Maps the server's error bodies to the app's errors; an error code the app doesn't know is a
 * GENERIC_ERROR.
 */
class ErrorMapper {
    fun mapError(error: ApiError): ServerBasedError? =
        ServerBasedError(errorCode(error.errorCode), error.message ?: error.details.orEmpty())

    fun mapError(error: ApiErrorListDetails): ServerBasedError? =
        ServerBasedError(errorCode(error.errorCode), error.message ?: error.details?.values?.joinToString("\n").orEmpty())

    private fun errorCode(code: String): ErrorCode =
        ErrorCode.entries.firstOrNull { it.name == code } ?: ErrorCode.GENERIC_ERROR
}
