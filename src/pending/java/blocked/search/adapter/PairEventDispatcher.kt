package blocked.search.adapter

/**
 * Function value that turns a string pair click into a search list item.
 */
class PairEventDispatcher(
    private val listener: SearchItemListener
) : (Pair<String, String>) -> Unit {

    override fun invoke(it: Pair<String, String>) {
        val item = SearchListItem.PairItem(it)
        listener.onClick(item)
    }
}
