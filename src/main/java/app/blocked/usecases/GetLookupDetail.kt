package app.blocked.usecases

import apierror.ApiErrorWrapper
import com.privatia.shield.core.data.api.model.ApiLookupDetail
import repository.AccountStore
import repository.LookupApi

/**
 * Use case to get lookup details for a phone number.
 */
class GetLookupDetail(
    private val lookupRepository: LookupApi,
    private val userRepository: AccountStore,
    private val apiErrorWrapper: ApiErrorWrapper
) {

    suspend fun fetchLookupDetail(phoneNumber: String): ApiLookupDetail? {
        // Returns the first lookup detail, or null when the list is empty.
        return apiErrorWrapper.makeCall(false) {
            lookupRepository.lookupDetails(phoneNumber).await()
        }.firstOrNull().also {
            // A failure here does not affect the lookup result
            try {
                // Runs whatever the lookup returned. Exceptions are swallowed, so the lookup value
                // passes through unchanged.
                userRepository.getAccountUserInfo()
            }catch (_:Exception){

            }

        }
    }
}
