/*
 * Requests the premium status from the API and enqueues FcmTokenSendWork when the response marks
 * the FCM token as invalid. It then maps the response to SubscriptionInfo and stores it in
 * preferences before returning it.
 */
package app.repository

import com.privatia.shield.core.data.api.model.ApiPremiumStatus
import com.privatia.shield.core.domain.model.SubscriptionInfo
import com.privatia.shield.core.service.FcmTokenSendWork

class PremiumStatusCheck(private val repository: StmlUserRepository) : suspend () -> SubscriptionInfo {
    override suspend fun invoke(): com.privatia.shield.core.domain.model.SubscriptionInfo {
        val response: ApiPremiumStatus = repository.stmlApi.getPremiumStatus().await()
        
        // Send the FCM token again when the status flags it
        if (response.fcmTokenInvalid == true) {
            FcmTokenSendWork.enqueue(repository.context)
        }
        
        // The mapped value is stored before it is returned, so callers get a value that is already
        // persisted.
        return repository.apiSubscriptionMapper.map(response).also {
            repository.preferences.putPremiumStatus(it)
        }
    }
}
