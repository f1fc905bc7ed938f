package app.barcode

import barcode.asBarcodeFormat
import com.google.zxing.BarcodeFormat

/** The barcode formats a studio may choose for its member cards, by the name it gives them. */
object BarcodeFormats {
    @JvmStatic
    fun fromString(type: String?): BarcodeFormat = type.asBarcodeFormat
}
