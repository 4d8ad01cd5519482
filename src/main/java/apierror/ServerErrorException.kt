/*
 * Carries a mapped ServerBasedError out of ApiErrorWrapper.makeCall as a thrown exception.
 */
package apierror

import com.privatia.shield.core.domain.model.ServerBasedError

class ServerErrorException(val error: ServerBasedError):Exception()
