/*
 * Holds a phone number as a digit string, a code and an optional user ID token; the secondary
 * constructor first converts a PhoneNumber with toPhoneDigits.
 */
package com.privatia.shield.core.domain.model

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import app.phone.toPhoneDigits

data class UserCredentials(
    val phoneNumber: String,
    val code: String,
    val userIdToken: String? = null

) {
    constructor(phoneNumber: PhoneNumber, code: String, userIdToken: String? = null)
            : this(phoneNumber.toPhoneDigits(), code, userIdToken)

    companion object {
        const val API_CODE_LENGTH = 5
    }
}
