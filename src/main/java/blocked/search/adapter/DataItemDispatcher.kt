/*
 * Function value that wraps a tapped recent call in a DataItem and hands it to the listener.
 */
package blocked.search.adapter

import calllog.RecentCallUi

class DataItemDispatcher(
    private val listener: Listener
) : (RecentCallUi) -> Unit {

    override fun invoke(dataItem: RecentCallUi) {
        val item = SearchListItem.DataItem(dataItem)
        listener.onItemClick(item)
    }
}
