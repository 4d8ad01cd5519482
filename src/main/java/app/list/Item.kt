/*
 * Row kinds for a list: model rows that carry an index, or ad rows.
 */
package app.list

sealed class Item<T> {
    abstract val id: String
    data class ListItem<T>(override val id: String, val model: T, val index: Int) :
        Item<T>()

    data class Ad<T>(override val id: String = "Ad") :
        Item<T>()
}
