package ralnetec.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.blocked.usecases.SearchEmailStmlInfo
import app.databinding.EmailInfoItemBinding
import app.domain.TimestampFormatter
import app.email.ContextHolder
import app.email.recent.RalneTecUi
import app.mail.helpers.SearchHighlighter
import br.f_2
import com.example.mailantispamtest.model.MessageListItem
import com.privatia.shield.R
import com.privatia.shield.blocked.domain.model.EmailStmlInfo
import java.lang.ref.WeakReference
import wq.h_2
import wq.i0_2
import wq.l0_2
import wq.q2_2
import wq.s0_2
import xs.AppLogger

/**
 * Rows read per-message info from stmlInfoByUid on every full bind and on every "stml_info"
 * payload bind.
 */
class RecentEmailsAdapter(
    private val formatLogDatetime: TimestampFormatter,
    private val searchEmailStmlInfo: SearchEmailStmlInfo,
    private val blockEmail: ContextHolder,
    private val blockEnabled: Boolean,
    val callback: (RalneTecUi, EmailStmlInfo) -> Unit
) : ListAdapter<MessageListItem, RecentEmailsAdapter.RalneTecViewHolder>(
    MessageItemDiffCallback()
) {

    /**
     * Created once in init and passed to every view holder, so all rows launch their work in this
     * one scope.
     */
    private val adapterScope: f_2

    /// key: message uid, Value: EmailStmlInfo loaded for that message
    private val stmlInfoByUid: HashMap<String, EmailStmlInfo?> = HashMap()

    init {
        AppLogger.logger.k("RecentEmailsAdapter creating new adapter scope")
        adapterScope = l0_2.a(
            q2_2.a(8, "RecentEmailsThreadPool").plus(
                androidx.databinding.a_2.f()
            ).plus(
                RecentEmailsExceptionHandler(
                    i0_2.a_2.a
                )
            )
        )
    }

    override fun onBindViewHolder(
        holder: RalneTecViewHolder,
        position: Int
    ) {
        val messageListItem = getItem(position)
        // With no cached entry the row is built with null info, the same as an entry stored as
        // null.
        val emailStmlInfo = stmlInfoByUid[messageListItem.messageUid]
        val emailUi = RalneTecUi.RalneTecUiFactory.fromMessageListItem(
            formatLogDatetime,
            messageListItem,
            emailStmlInfo
        )
        val listener = ItemClickListener(
            EmailClickAction(
                item = messageListItem,
                adapter = this
            ))

        /// Because the view is being recycled need to cancel before updating the binding
        holder.bindJob?.c(null)

        holder.binding.apply {
            status = emailUi
            notice = listener
            emailInfo = emailStmlInfo
            R()
        }

        /// need to create job for the item
        if(emailUi.emailAddress.isNullOrEmpty()) {
            // Not stored in bindJob, so the cancel above never reaches it and each rebind can
            // start another one.
            h_2.a(holder.adapterScope, RefreshMessagingJob(emailUi, null))
        }

        // When the row is already loaded no job starts, and bindJob keeps pointing at the job
        // cancelled above.
        if (!emailUi.loaded) {
            holder.bindJob = h_2.a(
                holder.adapterScope,
                StmlInfoBindJob(
                    holder,
                    messageListItem,
                    position,
                    null
                )
            )
        }

        holder.applyAccentColor()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RalneTecViewHolder {
        // Each holder receives the shared adapterScope and this adapter, which it holds only
        // weakly.
        return RalneTecViewHolder(
            EmailInfoItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            adapterScope,
            searchEmailStmlInfo,
            blockEmail,
            blockEnabled,
            this
        )
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        AppLogger.logger.k("RecentEmailsAdapter detached from RecyclerView")
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onViewDetachedFromWindow(holder: RalneTecViewHolder) {
        AppLogger.logger.k("RecentEmailsAdapter detached from window")
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Adds only logging. The logged size is null when list is null, and diffing is still done by
     * MessageItemDiffCallback.
     */
    override fun submitList(list: MutableList<MessageListItem>?) {
        AppLogger.logger.k(
            "Submit list size: ${list?.size}, Current list: ${getCurrentList().size}"
        )
        AppLogger.logger.k(
            "Submit list current thread: ${Thread.currentThread().name} $this"
        )
        super.submitList(list)
    }

    class RalneTecViewHolder(
        val binding: EmailInfoItemBinding,
        val adapterScope: f_2,
        val searchEmailStmlInfo: SearchEmailStmlInfo,
        val blockEmail: ContextHolder,
        val blockEnabled: Boolean,
        adapter: RecentEmailsAdapter
    ) : RecyclerView.ViewHolder(binding.f) {

        var bindJob: s0_2? = null
        /**
         * Weak, so a holder does not by itself keep the adapter reachable.
         */
        val adapterRef: WeakReference<RecentEmailsAdapter> = WeakReference<RecentEmailsAdapter>(adapter)
    }

    companion object{
        /**
         * Both bind paths call this on a holder, and the search payload calls nothing else before
         * the full bind.
         */
        fun RalneTecViewHolder.applyAccentColor() {
            // Apply accent color to the item's name and text views
            val accentColor = binding.f.context.getColor(R.color.accent)
            SearchHighlighter.highlightSearchMatches(
                null,
                accentColor,
                binding.RalneTecItemName
            )
            SearchHighlighter.highlightSearchMatches(
                null,
                accentColor,
                binding.RalneTecItemText
            )
        }
    }

    override fun onBindViewHolder(
        holder: RalneTecViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
            // Returns early, so a payload list holding both a search payload and "stml_info" never
            // runs the partial STML refresh below.
            if (payloads.any { it == "search_query_payload" }) {
                // Re-apply the accent color for the changed search query
                holder.applyAccentColor()
                // The base three-argument method calls the two-argument bind, so this row still
                // gets a full rebind afterwards.
                super.onBindViewHolder(holder, position, payloads)
                return
            }

            if (payloads.any { it == "stml_info" }) {
                // Refresh the views that depend on the STML info
                val messageListItem = getItem(position)
                val emailStmlInfo = stmlInfoByUid[messageListItem.messageUid]
                val emailUi = RalneTecUi.RalneTecUiFactory.fromMessageListItem(
                    formatLogDatetime,
                    messageListItem,
                    emailStmlInfo
                )

                holder.binding.apply {
                    status = emailUi
                    emailInfo = emailStmlInfo
                    R()
                }
            }

        // The base method runs a full two-argument bind, so every path here ends in a full rebind.
        super.onBindViewHolder(holder, position, payloads)
    }
}
