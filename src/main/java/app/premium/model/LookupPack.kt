package app.premium.model

/** A pack of premium lookups on sale (written from its list row, adapter and purchase): its product and how many lookups it holds. */
data class LookupPack(
    val id: String,
    val productId: String,
    val title: String?,
    val subtitle: String?,
    val count: Int,
)
