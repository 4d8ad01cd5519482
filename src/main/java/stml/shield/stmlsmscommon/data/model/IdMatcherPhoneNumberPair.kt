/*
 * One search key made of an id matcher and a phone number, either of which may be null.
 */
package stml.shield.stmlsmscommon.data.model

data class IdMatcherPhoneNumberPair(
    val idMatcher: String?,
    val phoneNumber: String?,
)
