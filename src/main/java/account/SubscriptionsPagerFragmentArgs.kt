/*
 * Holds the subscriptionType navigation argument, which defaults to "SUBSCRIPTIONS", and converts
 * it to and from a Bundle under that same key.
 */
package account

import android.os.Bundle
import androidx.navigation.NavArgs

data class SubscriptionsPagerFragmentArgs(
    val subscriptionType: String =
        "SUBSCRIPTIONS"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("subscriptionType", this.subscriptionType)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubscriptionsPagerFragmentArgs {
            bundle.setClassLoader(SubscriptionsPagerFragmentArgs::class.java.classLoader)
            val __subscriptionType : String
            // A missing key falls back to the default, but a key that is present with a null value
            // throws IllegalArgumentException, so the field is never null.
            if (bundle.containsKey("subscriptionType")) {
                __subscriptionType = bundle.getString("subscriptionType")
                    ?: throw IllegalArgumentException("Argument \"subscriptionType\" is marked as non-null but was passed a null value.")
            } else {
                __subscriptionType = "SUBSCRIPTIONS"
            }
            return SubscriptionsPagerFragmentArgs(__subscriptionType)
        }
    }
}
