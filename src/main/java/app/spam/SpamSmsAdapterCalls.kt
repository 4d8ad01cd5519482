package app.spam

import androidx.lifecycle.Lifecycle
import androidx.paging.PagingData
import androidx.paging.map
import app.galberia.RecentSmsAdapter
import app.galberia.ui.RecentSmsUi
import app.list.Item

/** The spam SMS page hands the recent SMS list's adapter its messages: each becomes a list row. */
internal fun RecentSmsAdapter.submitData(lifecycle: Lifecycle, pagingData: PagingData<RecentSmsUi>) {
    var index = 0
    submitData(lifecycle, pagingData.map { Item.ListItem(it.id.toString(), it, index++) as Item<RecentSmsUi> })
}
