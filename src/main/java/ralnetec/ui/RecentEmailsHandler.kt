/*
 * A handler that delivers loading and refresh updates to the recent emails fragment. It holds the
 * fragment only weakly, so pending messages do not keep it alive, and it drops messages once the
 * fragment is gone or has no activity.
 */
package ralnetec.ui

import android.os.Handler
import android.os.Message
import com.privatia.shield.blocked.ui.email.RecentEmailsFragment
import java.lang.ref.WeakReference

internal class RecentEmailsHandler(fragment: RecentEmailsFragment) : Handler() {

    private val fragmentRef: WeakReference<RecentEmailsFragment> = WeakReference(fragment)

    fun sendRefreshMessage(isRefreshing: Boolean) {
        // The refresh flag travels in arg1 as 1 or 0, and handleMessage reads it back under what
        // 3.
        val msg = Message.obtain(this, 3, if (isRefreshing) 1 else 0, 0)
        sendMessage(msg)
    }


    override fun handleMessage(msg: Message) {
        val fragment = fragmentRef.get() ?: return
        if (msg.what == 4) return
        if (fragment.activity == null) return
        when (msg.what) {
            1 -> {
                // obj must be a boxed Long folder id or the cast throws. The flag is applied only
                // to the fragment's current folder.
                val folderId = msg.obj as Long
                val loading = msg.arg1 == 1
                if (fragment.folderInfo?.databaseId == folderId) {
                    fragment.folderInfo?.loading = loading
                }
            }

            3 -> {
                val isRefreshing = msg.arg1 == 1

                fragment.binding?.refreshLayout?.isRefreshing = isRefreshing
                var hasMore = true
                fragment.viewModel.uiState.value?.let { uiState ->
                    hasMore = uiState.hasMoreMessages
                    if (hasMore && !isRefreshing) {
                        // load more data if the list can't be scrolled any further ...
                        fragment.binding?.emailList?.let { lrv ->
                            if (!lrv.canScrollVertically(1) && lrv.childCount != 0) {
                                fragment.loadMore(true)
                            }
                        }
                    }
                }
            }
        }
    }
}
