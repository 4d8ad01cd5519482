/*
 * Binds a stored email row from the message and from any sender info already cached in the
 * adapter's uid-keyed map. When the map has no entry, it launches a lookup in adapterScope through
 * BindStmlInfoContinuation. That lookup fills the map and asks the adapter to redraw the row, so a
 * later bind finds the info. Each bind cancels the holder's previous lookup first.
 */
package blocked.search.adapter

import androidx.recyclerview.widget.RecyclerView
import app.blocked.usecases.GetEmailStmlInfo
import app.databinding.EmailInfoItemBinding
import app.domain.TimestampFormatter
import kotlinx.coroutines.CoroutineScope
import app.email.recent.EmailOrigin
import app.email.recent.EmailSeverity
import app.email.recent.EmailType
import app.email.recent.RecentEmailUi
import com.melletix.k9.mailstore.LocalMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ralnetec.ui.ItemClickListener
import stml.shield.stmlsmscommon.data.model.BlockingState
import java.lang.ref.WeakReference

class EmailViewHolder(
    val binding: EmailInfoItemBinding,
    val adapterScope: CoroutineScope,
    val getEmailStmlInfo: GetEmailStmlInfo,
    val formatLogDatetime: TimestampFormatter,
    parentWithStmlInfoMap: ChangeableAdapter
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Lookup started by the latest bind; kept so that a rebind for another message can cancel it.
     */
    var job: Job? = null
    /**
     * Held weakly so this holder does not keep the adapter alive; each use skips its step when the
     * reference has been cleared.
     */
    val parentWithStmlInfoMap = WeakReference(parentWithStmlInfoMap)

    /**
     * A stored email row. Its sender's info comes from the adapter's map; when none is there yet,
     * it is looked up in adapterScope and the row is redrawn with it.
     */
    fun bind(message: LocalMessage, listener: Listener, query: String?, position: Int) {
        val info = parentWithStmlInfoMap.get()?.state?.get(message.uid)
        val sender = message.from.firstOrNull()
        // A message with no internal date gets timestamp 0 for both the formatted date and
        // logDate.
        val date = message.internalDate?.time ?: 0L
        binding.setEmailUi(
            RecentEmailUi(
                id = message.databaseId,
                senderDisplayName = info?.displayName ?: sender?.personal,
                emailAddress = sender?.address,
                text = message.subject.orEmpty(),
                emailOrigin = EmailOrigin.fromOrigin(info?.origin),
                emailSeverity = EmailSeverity.fromSeverity(info?.severity),
                emailType = EmailType.fromType(info?.type),
                type = info?.type,
                severity = info?.severity,
                origin = info?.origin,
                emailDateFormatted = formatLogDatetime.formatTimestamp(date),
                logDate = date,
                blocked = info?.blockingState ?: BlockingState.NOT_SET,
                conversationId = message.databaseId,
                firstName = info?.firstName,
                lastName = info?.lastName,
                loaded = info != null,
                topSpammer = info?.topSpammer ?: false,
                uid = message.uid,
            )
        )
        binding.setEmailAccount(info)
        binding.setCallback(ItemClickListener(EmailInfoResolver(message, listener)))
        binding.executePendingBindings()
        // Cancel before deciding, so a recycled holder drops the lookup for the message it showed
        // before, even when this message needs none.
        job?.cancel()
        if (info == null) {
            job = adapterScope.launch { BindStmlInfoContinuation(this@EmailViewHolder, message, position).bind() }
        }
    }
}
