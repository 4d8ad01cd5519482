package productinfo

/** The subscription's store details as the subscriptions screen shows them. */
data class ProductDetailsInfo(val id: String, val description: String, val formattedPrice: String, val price: String)
