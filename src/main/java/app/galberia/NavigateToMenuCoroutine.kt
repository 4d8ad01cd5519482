/*
 * Handles one menu request: it drops repeats inside the throttle window, looks up a matching
 * contact id off the main thread, then publishes every field as a LoadedState.
 */
package app.galberia

import com.privatia.shield.core.domain.model.SmsPayload
import kotlinx.coroutines.withContext
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

suspend fun navigateToMenuCoroutine(
    viewModel: RecentSmsViewModel,
    address: String?,
    body: String?,
    timestamp: Long?,
    type: Type?,
    severity: Severity?,
    origin: Origin?,
    contactName: String?,
    snippet: String?,
    photoUri: String?,
    isIncoming: Boolean,
    isRead: Boolean,
    payload: SmsPayload,
    isBlocked: Boolean
) {
    // Ignore requests that arrive within the throttle interval after the last one.
    if (System.currentTimeMillis() <= viewModel.lastUpdateTime + viewModel.throttleMillis) return
    // Stamped before the lookup as well, so requests arriving while it runs are ignored.
    viewModel.lastUpdateTime = System.currentTimeMillis()
    // Runs on the IO dispatcher. A null body skips the lookup, and no match or an empty result
    // gives a null id. Matching is non-strict, and the first contact wins.
    val id = withContext(viewModel.dispatchersProvider.io()) {
        body?.let { number ->
            viewModel.findContacts.contactsRepository.findByNumber(number, strictMatching = false)?.firstOrNull()?.contactId
        }
    }
    viewModel.uiState.value =
        RecentSmsViewModel.ScreenState.LoadedState(
            payload,
            id,
            timestamp,
            address,
            body,
            contactName,
            snippet,
            photoUri,
            origin,
            severity,
            type,
            isIncoming, isRead, isBlocked
        )
    // Stamped again after publishing, so the next window starts here. With lastUpdateTime 1000 and
    // a throttle of 500, a request at 1500 is dropped and one at 1501 runs.
    viewModel.lastUpdateTime = System.currentTimeMillis()
}
