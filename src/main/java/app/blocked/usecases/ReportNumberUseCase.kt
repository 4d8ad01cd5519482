/*
 * Queues background work that reports a phone number as blocked or allowed, with an optional SMS
 * or email payload. enqueueReportWork builds the request itself and queues it as unique work for
 * that number. enqueueReport hands queuing to the worker class along with a contact id.
 */
package app.blocked.usecases

import android.content.Context
import androidx.work.ExistingWorkPolicy
import com.privatia.shield.core.domain.model.EmailPayload
import com.privatia.shield.core.domain.model.SmsPayload
import com.privatia.shield.core.service.ReportBlacklistingOrWhitelistingWork
import repository.ContactRepository
import androidx.work.WorkManager

class ReportNumberUseCase(
    val context: Context,
    private val contactsRepository: ContactRepository
) {

    fun enqueueReportWork(
        phoneNumber: String,
        data: String?,
        markBlocked: Boolean?,
        smsPayload: SmsPayload?
    ) {
        // The unique name comes from the number and the policy is REPLACE, so a newer report for
        // the same number replaces any pending one.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                "ReportBWWork__$phoneNumber",
                ExistingWorkPolicy.REPLACE,
                ReportBlacklistingOrWhitelistingWork.buildWorkRequest(
                    phoneNumber = phoneNumber,
                    contactMatcherId = data,
                    isBlacklisting = markBlocked ?: false,
                    smsPayload = smsPayload,
                    emailPayload = null
                )
            )
    }

    fun enqueueReport(
        contactId: Long,
        phoneNumber: String,
        blocked: Boolean?,
        payload: SmsPayload?,
        emailPayload: EmailPayload?
    ) {
        ReportBlacklistingOrWhitelistingWork.enqueueWork(
            context,
            contactId,
            phoneNumber,
            blocked!!,
            payload,
            emailPayload
        )
    }
}
