package com.privatia.shield.core.domain.model

/**
 * The type of user subscription to a service
 */
enum class SubscriptionTier {
    FirstYear,
    FREEMIUM,
    TRIAL;

    companion object {
        /**
         * Any other value, including null or a different letter case, maps to FirstYear.
         */
        fun from(subscriptionType: String?): SubscriptionTier =
            when (subscriptionType) {
                "FREEMIUM" -> FREEMIUM
                "TRIAL" -> TRIAL
                else -> FirstYear
            }
    }
}
