/*
 * Builds a UserInfo from the auth repository's current phone number and email, throwing
 * IllegalStateException when either is absent.
 */
package app.blocked.usecases

import report.UserInfo
import repository.AuthRepository

class GetUserContactInfo(private val loginRepository: AuthRepository) {

    fun buildContactInfo(): UserInfo {
        val appUser = loginRepository.appUser

        val phone = appUser?.phoneNumber?.let { phoneNumber ->
            val detectCountryCode = phoneNumber.toCharArray().getOrNull(0)?.equals('+') ?: false
            if (detectCountryCode) phoneNumber else "+$phoneNumber"
        } ?: throw IllegalStateException("Phone number couldn't be empty if user has completed onboarding")
        val email = loginRepository.emailInfo?.email ?: throw IllegalStateException("Email info couldn't be empty if user has completed onboarding")

        return UserInfo(
            number = phone,
            null,
            email = email
        )
    }
}
