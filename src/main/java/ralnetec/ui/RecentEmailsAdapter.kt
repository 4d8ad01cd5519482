/*
 * Shows message list items in a RecyclerView, pairing each one with lookup info cached by message
 * uid. A full bind builds a RecentEmailUi from the item and any cached info and wires a click
 * action that ends in the callback. When that UI is not marked loaded, the bind also starts a
 * background job and tracks it per holder, so a recycled holder cancels its earlier job. Payload
 * binds either re-apply the accent colour or refresh the views that depend on the info. All
 * background work runs on a private eight-thread pool, which is closed when the scope's job
 * completes.
 */
package ralnetec.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.blocked.usecases.SearchEmailStmlInfo
import app.databinding.EmailInfoItemBinding
import app.domain.TimestampFormatter
import emailactions.BlockEmail
import app.email.recent.RecentEmailUi
import app.mail.helpers.SearchHighlighter
import kotlinx.coroutines.CoroutineScope
import com.example.mailantispamtest.model.MessageListItem
import com.privatia.shield.R
import com.privatia.shield.blocked.domain.model.EmailStmlInfo
import java.lang.ref.WeakReference
import java.util.Collections
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.newFixedThreadPoolContext
import logging.AppLogger

class RecentEmailsAdapter(
    private val formatLogDatetime: TimestampFormatter,
    private val searchEmailStmlInfo: SearchEmailStmlInfo,
    private val blockEmail: BlockEmail,
    private val blockEnabled: Boolean,
    val callback: (RecentEmailUi, EmailStmlInfo) -> Unit
) : ListAdapter<MessageListItem, RecentEmailsAdapter.RecentEmailViewHolder>(
    MessageItemDiffCallback()
) {

    val adapterScope: CoroutineScope

    /**
     * Eight dedicated threads shared by all rows' jobs. A pool made this way must be closed
     * explicitly, which the completion hook in init does.
     */
    private val threadPool = newFixedThreadPoolContext(8, "RecentEmailsThreadPool")

    /// key: message uid, Value: EmailStmlInfo loaded for that message
    val stmlInfoByUid: MutableMap<String, EmailStmlInfo?> = Collections.synchronizedMap(HashMap())

    init {
        AppLogger.logger.debug("RecentEmailsAdapter creating new adapter scope")
        // SupervisorJob lets one row's job fail without cancelling the scope or the other rows'
        // jobs; RecentEmailsExceptionHandler is added to the same context.
        adapterScope = CoroutineScope(
            threadPool.plus(
                SupervisorJob()
            ).plus(
                RecentEmailsExceptionHandler(
                    CoroutineExceptionHandler.Key
                )
            )
        )
        // The owner cancels adapterScope when its view goes; the pool closes once its work is done.
        adapterScope.coroutineContext.job.invokeOnCompletion { threadPool.close() }
    }

    override fun onBindViewHolder(
        holder: RecentEmailViewHolder,
        position: Int
    ) {
        val messageListItem = getItem(position)
        // A missing entry and a null entry both give null here, and the UI is then built without
        // lookup info.
        val emailStmlInfo = stmlInfoByUid[messageListItem.messageUid]
        val emailUi = RecentEmailUi.RecentEmailUiFactory.fromMessageListItem(
            formatLogDatetime,
            messageListItem,
            emailStmlInfo
        )
        // A fresh click action on each bind captures this position's item, so a recycled holder
        // never reports the previous message's uid.
        val listener = ItemClickListener(
            EmailClickAction(
                item = messageListItem,
                adapter = this
            ))

        /// Because the view is being recycled need to cancel before updating the binding
        holder.bindJob?.cancel()

        // executePendingBindings flushes the new values at once, so the recycled view shows this
        // row before any background job touches it.
        holder.binding.apply {
            setEmailUi(emailUi)
            setCallback(listener)
            setEmailAccount(emailStmlInfo)
            executePendingBindings()
        }

        /// need to create job for the item
        if(emailUi.emailAddress.isNullOrEmpty()) {
            // This job is not stored in bindJob, so recycling the holder does not cancel it; it
            // lives as long as the adapter scope.
            holder.adapterScope.launch { RefreshMessagingJob(emailUi).run() }
        }

        if (!emailUi.loaded) {
            // Only rows not yet loaded start a lookup, and the job is kept so that the next full
            // bind of this holder cancels it.
            holder.bindJob = holder.adapterScope.launch {
                StmlInfoBindJob(
                    holder,
                    messageListItem,
                    position
                ).run { run() }
            }
        }

        // Runs after the binding is flushed, so it acts on the text that was just set.
        holder.applyAccentColor()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecentEmailViewHolder {
        // Each holder shares the adapter's scope and helpers and keeps only a weak reference to
        // this adapter.
        return RecentEmailViewHolder(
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
        AppLogger.logger.debug("RecentEmailsAdapter detached from RecyclerView")
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onViewDetachedFromWindow(holder: RecentEmailViewHolder) {
        AppLogger.logger.debug("RecentEmailsAdapter detached from window")
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Only logs the sizes and the calling thread; ListAdapter then diffs the new list against the
     * current one with MessageItemDiffCallback.
     */
    override fun submitList(list: List<MessageListItem>?) {
        AppLogger.logger.debug(
            "Submit list size: ${list?.size}, Current list: ${getCurrentList().size}"
        )
        AppLogger.logger.debug(
            "Submit list current thread: ${Thread.currentThread().name} $this"
        )
        super.submitList(list)
    }

    class RecentEmailViewHolder(
        val binding: EmailInfoItemBinding,
        val adapterScope: CoroutineScope,
        val searchEmailStmlInfo: SearchEmailStmlInfo,
        val blockEmail: BlockEmail,
        val blockEnabled: Boolean,
        adapter: RecentEmailsAdapter
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The last lookup job started for this holder, or null; it is cancelled at the start of
         * each full bind.
         */
        var bindJob: Job? = null
        /**
         * Held weakly, so a holder's reference alone does not keep the adapter from being
         * collected.
         */
        val adapterRef: WeakReference<RecentEmailsAdapter> = WeakReference<RecentEmailsAdapter>(adapter)
    }

    companion object{
        /**
         * Shared by both bind paths; it passes a null query and the accent colour for the title
         * view and the action view.
         */
        fun RecentEmailViewHolder.applyAccentColor() {
            // Apply accent color to the item's name and text views
            val accentColor = binding.root.context.getColor(R.color.accent)
            SearchHighlighter.highlightSearchMatches(
                null,
                accentColor,
                binding.titleView
            )
            SearchHighlighter.highlightSearchMatches(
                null,
                accentColor,
                binding.actionView
            )
        }
    }

    override fun onBindViewHolder(
        holder: RecentEmailViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
            // A search-query payload is checked first and returns early, skipping the info refresh
            // below.
            if (payloads.any { it == "search_query_payload" }) {
                // Re-apply the accent color for the changed search query
                holder.applyAccentColor()
                super.onBindViewHolder(holder, position, payloads)
                return
            }

            // The info-dependent views are rebuilt from the cache entry for this uid; the click
            // listener and bindJob are left as they were.
            if (payloads.any { it == "stml_info" }) {
                // Refresh the views that depend on the STML info
                val messageListItem = getItem(position)
                val emailStmlInfo = stmlInfoByUid[messageListItem.messageUid]
                val emailUi = RecentEmailUi.RecentEmailUiFactory.fromMessageListItem(
                    formatLogDatetime,
                    messageListItem,
                    emailStmlInfo
                )

                holder.binding.apply {
                    setEmailUi(emailUi)
                    setEmailAccount(emailStmlInfo)
                    executePendingBindings()
                }
            }

        // The base RecyclerView.Adapter implementation calls the two-argument onBindViewHolder, so
        // every payload bind, including the early return above, ends with a full bind.
        super.onBindViewHolder(holder, position, payloads)
    }
}
