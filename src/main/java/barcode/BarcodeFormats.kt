package barcode

import com.google.zxing.BarcodeFormat

/** The barcode format the studio names by code (as zxing names it); CODE_128 when it names none known. */
val String?.asBarcodeFormat: BarcodeFormat
    get() = BarcodeFormat.values().firstOrNull { it.name.equals(this?.replace('-', '_'), ignoreCase = true) }
        ?: BarcodeFormat.CODE_128
