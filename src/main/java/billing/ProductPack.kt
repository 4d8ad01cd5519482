package billing

/** An in-app pack the app's server offers, by its store product id, with the lookups it holds. */
class ProductPack(val productId: String, val lookupNumber: Int = 0)
