package navstate

import com.google.zxing.BarcodeFormat
import com.mindbodyonline.domain.User
import com.weldaza.fma.core.data.remote.model.PromosGroup

/** A row of the More tab as it shows: its title, and what a tap on it opens. */
sealed class TabItem {
    /**
     * Every row but Home carries the text it shows.
     */
    object Home : TabItem()

    /**
     * value is what the barcode encodes, drawn in ZXing's barcodeFormat.
     */
    data class Barcode(val contentDescription: String, val barcodeFormat: BarcodeFormat, val value: String) : TabItem()

    data class Client(val name: String, val session: User) : TabItem()

    data class Buy(val title: String) : TabItem()

    data class Perkville(val title: String) : TabItem()

    data class Reviews(val title: String) : TabItem()

    /**
     * The promo row keeps its group so a tap can open it.
     */
    data class Promos(val title: String, val group: PromosGroup) : TabItem()

    data class Location(val title: String) : TabItem()

    data class Notifications(val title: String) : TabItem()

    data class Settings(val title: String) : TabItem()

    data class SignOut(val title: String) : TabItem()
}
