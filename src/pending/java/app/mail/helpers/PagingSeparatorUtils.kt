package app.mail.helpers

import android.os.Looper
import androidx.paging.PagingData
import androidx.paging.TerminalSeparatorType
import androidx.paging.insertSeparators
import java.util.concurrent.Executor
import app.list.Item

/**
 * Ads are inserted only when both flags are set. They go after indices 1, 8, 15, 22 and so on, and
 * a list ending at index 0 gets one ad at its end.
 */
fun PagingData<Item.ListItem>.insertSeparators(
    forHeader: Boolean,
    forFooter: Boolean,
    executor: Executor
): PagingData<Item> {
    // With FULLY_COMPLETE, separators at the list ends are generated only once both ends are fully
    // loaded.
    return insertSeparators(
        TerminalSeparatorType.FULLY_COMPLETE,
        executor,
        generator = { before: Item.ListItem?, after: Item.ListItem? ->
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Separator generation must run on the executor, never on the main thread.
                throw IllegalStateException("Must not be called from UI thread.")
            }
            if (forHeader && forFooter) {
                // Ads follow item 1 and every seventh item after it
                if (before != null && 
                    (before.index == 1 || (before.index > 1 && (before.index - 1) % 7 == 0))) Item.AdItem()
                else if (after == null && before != null && before.index < 1) Item.AdItem()
                else null
            } else {
                null
            }
        }
    )
}
