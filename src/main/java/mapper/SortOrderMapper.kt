package mapper

import app.account.ClientAccount
import com.weldaza.fma.model.enums.CatalogFeedItemPackageSortOrder

/** The order the studio lists its pricing options in, from its configuration ("PriceAscending" unless set). */
object SortOrderMapper {
    /**
     * The match is exact and case-sensitive; any other value, or none, gives price ascending.
     */
    @JvmStatic
    fun toSortOrder(clientAccount: ClientAccount): CatalogFeedItemPackageSortOrder = when (clientAccount.pricingSortOrder) {
        "PriceDescending" -> CatalogFeedItemPackageSortOrder.PRICE_DESC
        "Name" -> CatalogFeedItemPackageSortOrder.NAME_ASC
        else -> CatalogFeedItemPackageSortOrder.PRICE_ASC
    }
}
