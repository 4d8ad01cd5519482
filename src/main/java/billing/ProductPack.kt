package billing

/** An in-app pack the app's server offers, by its store product id. */
class ProductPack(val productId: String)
