/*
 * Looks up stml info for one list item's sender and uid, and caches it in the adapter by uid. It
 * then triggers a partial rebind of that row and, when blocking applies, blocks the message once.
 */
package ralnetec.ui

import com.example.mailantispamtest.model.MessageListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class StmlInfoBindJob(
  private val holder: RecentEmailsAdapter.RecentEmailViewHolder,
  private val item: MessageListItem,
  private val position: Int
) {
  suspend fun CoroutineScope.run() {
    val stmlInfo = holder.searchEmailStmlInfo.search(
      item.displayAddress?.address,
      item.messageUid,
    ) ?: return

    // If the calling scope was cancelled during the search, caching, rebinding and blocking are
    // all skipped.
    if (!isActive) return

    // Кешируем результат
    holder.adapterRef.get()?.stmlInfoByUid?.put(item.messageUid, stmlInfo)

    // Обновляем UI
    withContext(Dispatchers.Main) {
      holder.adapterRef.get()?.notifyItemChanged(position, "stml_info")
    }

    // При необходимости блокировки
    if (stmlInfo.shouldBeBlocked == true && holder.blockEnabled) {
      holder.blockEmail.blockEmailOneTime(item.messageUid)
    }
  }
}
