/*
 * Formats phone numbers and extracts their national part, from normalized or raw input.
 */
package stml.shield.stmlsmscommon.domain.usecases

interface FormatPhoneNumber {
    operator fun invoke(phoneNumber: String): String

    fun getNationalNumber(number: String?): String?

    fun getNationalNumberFromNonNormalized(number: String?): String?
}
