package app.blocked.usecases

import android.content.Context
import androidx.work.ExistingWorkPolicy
import com.privatia.shield.core.domain.model.EmailPayload
import com.privatia.shield.core.domain.model.SmsPayload
import com.privatia.shield.core.service.ReportBlacklistingOrWhitelistingWork
import repository.ContactRepository
import work.WorkManagerProvider

class ReportNumberUseCase(
    private val context: Context,
    private val contactsRepository: ContactRepository
) {

    fun enqueueReportWork(
        phoneNumber: String,
        data: String?,
        markBlocked: Boolean?,
        smsPayload: SmsPayload?
    ) {
        // One unique job per phone number; REPLACE drops a pending report for that number, so only
        // the latest label and block state get sent. A null markBlocked is reported as not
        // blocked.
        WorkManagerProvider.getInstance(context)
            .enqueueUniqueWork(
                workName = "ReportBWWork__$phoneNumber",
                existingWorkPolicy = ExistingWorkPolicy.REPLACE,
                request = ReportBlacklistingOrWhitelistingWork.buildWorkRequest(
                    phone = phoneNumber,
                    label = data,
                    blocked = markBlocked ?: false,
                    payload = smsPayload,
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
        // blocked must be non-null here; a null throws NullPointerException before any work is
        // enqueued.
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
