package text

import android.text.Editable
import java.text.Normalizer

/** Puts the text in Unicode normal form and without surrounding blanks, in place. */
fun Editable.normalize() {
    val normalized = Normalizer.normalize(this, Normalizer.Form.NFC).trim()
    // The text is replaced only when it changed, so text that is already normal fires no edit for
    // text watchers.
    if (normalized != toString()) replace(0, length, normalized)
}
