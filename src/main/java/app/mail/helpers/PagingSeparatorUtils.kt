/*
 * Inserts ad items between paged list items on the given executor, only when both isFreemium and
 * adsEnabled are true.
 */
package app.mail.helpers

import android.os.Looper
import androidx.paging.PagingData
import androidx.paging.TerminalSeparatorType
import androidx.paging.insertSeparators
import java.util.concurrent.Executor
import app.list.Item

object PagingSeparatorUtils {
fun <T : Any> insertSeparators(
    pagingData: PagingData<Item.ListItem<T>>,
    isFreemium: Boolean,
    adsEnabled: Boolean,
    executor: Executor
): PagingData<Item<T>> {
    // With FULLY_COMPLETE, the end separator (after == null) is generated only once the final page
    // has loaded. Ads follow indexes 1, 8, 15, 22 and so on, and a list whose last item has index
    // 0 or less gets one ad at its end.
    return pagingData.insertSeparators<Item<T>, Item.ListItem<T>>(
        TerminalSeparatorType.FULLY_COMPLETE,
        executor,
        generator = { before: Item.ListItem<T>?, after: Item.ListItem<T>? ->
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw IllegalStateException("Must not be called from UI thread.")
            }
            if (isFreemium && adsEnabled) {
                // Ads follow item 1 and every seventh item after it
                if (before != null && 
                    (before.index == 1 || (before.index > 1 && (before.index - 1) % 7 == 0))) Item.Ad<T>()
                else if (after == null && before != null && before.index < 1) Item.Ad<T>()
                else null
            } else {
                null
            }
        }
    )
}
}
