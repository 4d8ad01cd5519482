package repository

import com.privatia.shield.core.domain.model.OtpExpirationInfo

// The delete-account screens' names for AccountStore's members: the code check removes the
// account at the server (setAccountToken), the code request is getOtpExpiration.
suspend fun AccountStore.checkCode(code: String) = setAccountToken(code)

suspend fun AccountStore.fetchOtpExpirationInfo(sendViaSms: Boolean): OtpExpirationInfo = getOtpExpiration(sendViaSms)

val app.user.UserRepositoryWrapper.repository get() = userRepository

suspend fun AccountStore.requestDeleteAccountCode(sendViaSms: Boolean): OtpExpirationInfo = getOtpExpiration(sendViaSms)
