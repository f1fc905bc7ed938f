package app.barcode

import barcode.asBarcodeFormat
import com.google.zxing.BarcodeFormat

/** The barcode formats the studio's configuration names. */
object BarcodeFormats {
    /** The format the studio names by [type] (CODE_128 when it names none known). */
    @JvmStatic
    fun fromType(type: String?): BarcodeFormat = type.asBarcodeFormat
}
