/*
 * Builds an API user-info object from stored account info and sends it through the user
 * repository's API.
 */
package app.repository

import com.privatia.shield.core.data.api.ApiUserInfo
import com.privatia.shield.core.data.preferences.model.AccountUserInfo

internal class UpdateAccountInfoContinuation2(private val repository: StmlUserRepository, private val accountInfo: AccountUserInfo) {
    suspend operator fun invoke() {
        val api = repository.stmlApi
        // Null name and address fields become empty strings, the first and seventh positional
        // arguments are always null, and autoPrimaryLookupEnabled is passed through unchanged.
        val apiUserInfo =
            ApiUserInfo(
                null,
                accountInfo.firstName.orEmpty(),
                accountInfo.lastName.orEmpty(),
                accountInfo.streetAddress.orEmpty(),
                accountInfo.zipCode.orEmpty(),
                accountInfo.postalDistrict.orEmpty(),
                null,
                autoPrimaryLookupEnabled = accountInfo.autoPrimaryLookupEnabled,
            )
        api.updateUserInfo(apiUserInfo)
    }
}
