package blocked.search.adapter

import app.galberia.ui.GalbeRiaUi

class ItemClickHandler(
    private val adapter: Listener,
    private val item: GalbeRiaUi
) : (GalbeRiaUi) -> Unit {

    /**
     * Always reports the item captured at construction, wrapped as an EmailItem; the argument
     * passed in is ignored.
     */
    override fun invoke(it: GalbeRiaUi) {

        adapter.onItemClick(
            SearchListItem.EmailItem(item)
        )
    }
}
