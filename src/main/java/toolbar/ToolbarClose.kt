package toolbar

import androidx.appcompat.widget.Toolbar
import com.weldaza.spineandextremetiescenter.R

/** A close button in place of the back arrow, running [onClose]. */
fun Toolbar.withCloseButton(onClose: () -> Unit): Toolbar {
    // Replaces any navigation icon and click listener already set on this toolbar.
    setNavigationIcon(R.drawable.ic_close_white_24dp)
    setNavigationOnClickListener { onClose() }
    return this
}
