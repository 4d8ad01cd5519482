/*
 * Fetches sender info for one stored email, caches it in the adapter's uid-keyed map, then has the
 * adapter redraw that row on the main thread.
 */
package blocked.search.adapter

import com.melletix.k9.mailstore.LocalMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BindStmlInfoContinuation(
    private val holder: EmailViewHolder,
    private val message: LocalMessage,
    private val position: Int,
) {

    suspend fun bind() {
        val address = message.from.firstOrNull()?.address
        val uid = message.uid
        val info = holder.getEmailStmlInfo.getEmailStmlInfo(address, uid)

        // A null result caches nothing, so the row's next bind starts another lookup.
        if (info != null) {
            holder.parentWithStmlInfoMap.get()?.state?.put(uid, info)
            withContext(Dispatchers.Main) {
                holder.parentWithStmlInfoMap.get()?.notifyItemChanged(position, "stml_info")
            }
        }
    }
}
