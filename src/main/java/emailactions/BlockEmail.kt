package emailactions

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.privatia.shield.email.service.EmailBlockWork

/** Moves a message to its mailbox's spam folder through EmailBlockWork (written from the recent-email rows and the graph). */
class BlockEmail(private val context: Context) {
    fun blockEmailOneTime(messageUid: String) {
        val request = OneTimeWorkRequest.Builder(EmailBlockWork::class.java)
            .setInputData(workDataOf("EXTRA_MESSAGE_UID" to messageUid))
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork("EmailBlockWork_$messageUid", ExistingWorkPolicy.KEEP, request)
    }
}
