package mapper

import billing.ProductPack
import com.privatia.shield.core.data.api.model.ApiAllAvailableInAppProducts

/** The packs the server offers, each by its pack type, which is its store product id. */
class AvailableProductsMapper {
    fun map(products: ApiAllAvailableInAppProducts): List<ProductPack> = products.availablePacks.map { ProductPack(it.packType, it.lookupNumber) }
}
