/*
 * Holds a user's profile and subscription state as an immutable value that Moshi can convert to
 * and from JSON. To change a value, call newBuilder, set fields on the mutable AccountInfoBuilder
 * it returns, then call build to get a new AccountInfo.
 */
package com.privatia.shield.core.domain.model

import com.squareup.moshi.JsonClass

/**
 * The generated adapter applies constructor defaults, so JSON without lookupAvailable yields 0,
 * while an explicit null stays null.
 */
@JsonClass(generateAdapter = true)
data class AccountInfo(
    val firstName: String?,
    val lastName: String?,
    val streetAddress: String?,
    val zipCode: String?,
    val postalCode: String?,
    val associatedPhone: String?,
    val associatedEmailAddress: String?,
    val memberSince: Long,
    val isPremium: Boolean,
    val subscriptionExpirationDate: Long?,
    val subscriptionTier: SubscriptionTier?,
    val lookupAvailable: Int? = 0,
    val secondaryEmail: String?,
    val isWebSubscriber: Boolean,
    val isAutoLookupEnabled: Boolean,
    val isFreemium: Boolean,
    val wasPremiumSubscriber: Boolean
) {

    // The stored phone number with a leading '+', or null when no number is set.
    fun getAssociatedPhoneE164(): String? {
        // isNullOrEmpty treats an empty string like null; a stored "4915112345678" becomes
        // "+4915112345678".
        return if (associatedPhone.isNullOrEmpty()) null else "+$associatedPhone"
    }

    fun newBuilder(): AccountInfoBuilder {
        // Arguments are positional, so isAutoLookupEnabled lands in the builder's
        // autoPremiumLookupEnabled.
        return AccountInfoBuilder(
            firstName,
            lastName,
            streetAddress,
            zipCode,
            postalCode,
            associatedPhone,
            associatedEmailAddress,
            memberSince,
            isPremium,
            subscriptionExpirationDate,
            subscriptionTier,
            lookupAvailable,
            secondaryEmail,
            isWebSubscriber,
            isAutoLookupEnabled,
            isFreemium,
            wasPremiumSubscriber
        )
    }

    /**
     * subscriptionTier is a val here, so a builder round trip keeps the tier of its source
     * instance.
     */
    class AccountInfoBuilder(
        var firstName: String?,
        var lastName: String?,
        var streetAddress: String?,
        var zipCode: String?,
        var postalCode: String?,
        var associatedPhone: String?,
        var associatedEmailAddress: String?,
        var memberSince: Long,
        var isPremium: Boolean,
        var subscriptionExpirationDate: Long?,
        val subscriptionTier: SubscriptionTier?,
        var lookupAvailable: Int? = 0,
        var secondaryEmail: String?,
        var isWebSubscriber: Boolean,
        var autoPremiumLookupEnabled: Boolean,
        var isFreemium: Boolean,
        var wasPremiumSubscriber: Boolean
    ) {
        fun build(): AccountInfo {
            // Positional mapping means reordering either parameter list silently swaps values of
            // the same type.
            return AccountInfo(
                firstName,
                lastName,
                streetAddress,
                zipCode,
                postalCode,
                associatedPhone,
                associatedEmailAddress,
                memberSince,
                isPremium,
                subscriptionExpirationDate,
                subscriptionTier,
                lookupAvailable,
                secondaryEmail,
                isWebSubscriber,
                autoPremiumLookupEnabled,
                isFreemium,
                wasPremiumSubscriber
            )
        }
    }

}
