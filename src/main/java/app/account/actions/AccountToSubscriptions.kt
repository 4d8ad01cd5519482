/*
 * Navigation direction to the subscriptions screen that carries a subscription type,
 * "SUBSCRIPTIONS" by default, under the "subscriptionType" key.
 */
package app.account.actions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.privatia.shield.R

data class AccountToSubscriptions(
    val subscriptionType: String = "SUBSCRIPTIONS",
) : NavDirections {
    override val actionId: Int = R.id.account_to_subscriptions

    /**
     * A new Bundle is built on every read.
     */
    override val arguments: Bundle
        get() {
            val bundle = Bundle()
            bundle.putString("subscriptionType", subscriptionType)
            return bundle
        }
}
