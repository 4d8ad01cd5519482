/*
 * Ignores its invoke argument and reports the stored RecentSmsUi to the listener as an EmailItem.
 */
package blocked.search.adapter

import app.galberia.ui.RecentSmsUi

class ItemClickHandler(
    private val adapter: Listener,
    private val item: RecentSmsUi
) : (RecentSmsUi) -> Unit {

    override fun invoke(it: RecentSmsUi) {

        adapter.onItemClick(
            SearchListItem.EmailItem(item)
        )
    }
}
