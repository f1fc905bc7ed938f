/*
 * Turns a service category into an autopay category: a custom category keeps its own name, while
 * the default one takes its name from a localized string resource.
 */
package app.autopay.category

import android.content.Context
import autopaymodel.AutopayCategory
import com.weldaza.spineandextremetiescenter.R
import servicemodel.VBServiceCategory

fun VBServiceCategory.toAutopayCategory(context: Context): AutopayCategory {
    return when (this) {
        is VBServiceCategory.Custom -> AutopayCategory(
            name = this.name
        )
        is VBServiceCategory.Default -> AutopayCategory(
            name = context.getString(R.string.pos_autopay_category)
        )
    }
}
