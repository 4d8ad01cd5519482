package productinfo

/** An in-app pack the server offers, with its store price. */
data class ProductInfo(val name: String, val price: String, val id: String, val description: String)
