/*
 * Describes which phone numbers can be prefilled when a phone number is confirmed: one, several or
 * none, each with the user ID token. Because the class is sealed and Parcelable, a value can be
 * passed between screens and matched exhaustively.
 */
package com.privatia.shield.onboarding.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

sealed class ConfirmPhoneNumberModel : Parcelable {
    abstract val userIdToken: String

    @Suppress("DataClassPrivateConstructor")
    @Parcelize
    data class SinglePrefillNumber internal constructor(
        override val userIdToken: String,
        val number: String
    ) : ConfirmPhoneNumberModel()

    @Suppress("DataClassPrivateConstructor")
    @Parcelize
    data class MultiplePrefillNumber internal constructor(
        override val userIdToken: String,
        val numbers: List<String>
    ) : ConfirmPhoneNumberModel()

    @Parcelize
    class NoPrefillNumber internal constructor(
        override val userIdToken: String
    ) : ConfirmPhoneNumberModel()
}
