/*
 * Posts the stored token through the repository's stmlApi, with enabled set to true, each time it
 * is invoked.
 */
package app.repository

import com.privatia.shield.core.data.api.model.ApiFcmTokenRequest

class FcmTokenPoster(private val repository: StmlLoginRepository, private val fcmToken: String) {

    suspend operator fun invoke() {
        repository.stmlApi.postFcmToken(
            ApiFcmTokenRequest(
                enabled = true,
                token = this.fcmToken
            )
        )
    }

}
