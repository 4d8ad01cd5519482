package mapper

import com.privatia.shield.core.data.api.model.ApiOtpResponse
import com.privatia.shield.core.domain.model.OtpExpirationInfo

/** The code answer's lifetimes (seconds from now) as the moments they end, in epoch millis. */
class OtpResponseMapper {
    fun map(response: ApiOtpResponse): OtpExpirationInfo {
        val now = System.currentTimeMillis()
        return OtpExpirationInfo(now + response.expiresIn * 1000, now + response.retryAfter * 1000, response.code)
    }
}
