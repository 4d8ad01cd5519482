/*
 * Switches to the view model's IO dispatcher to run the family subscription step.
 */
package account

import com.privatia.shield.more.account.ui.SubscriptionsViewModel
import kotlinx.coroutines.withContext

suspend fun SubscriptionsViewModel.subscribeFamily() {
    withContext(dispatchers.io()) {
        TODO("CONNECT API")
    }
}
