/*
 * Lists named error cases as plain constants with no attached data.
 */
package com.privatia.shield.core.domain.model

enum class ErrorCode {
    GENERIC_ERROR,
    TRY_TO_REQUEST_OTP_VIA_EMAIL,
    EXTERNAL_SERVICE_ERROR,
    AUTH_ON_ANOTHER_DEVICE,
    EMAIL_IS_ALREADY_CONFIRMED,
}
