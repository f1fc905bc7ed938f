/*
 * Turns a service category into the remote-data ServiceCategory, always marked active. A custom
 * category keeps its id, name and program type name. The default one gets a fixed id, a localized
 * name and the OTHER program type.
 */
package app.service.category

import android.content.Context
import com.weldaza.fma.core.data.remote.model.ServiceCategory
import com.weldaza.spineandextremetiescenter.R
import com.mindbodyonline.android.util.api.model.ProgramType
import servicemodel.VBServiceCategory

fun VBServiceCategory.toServiceCategory(context: Context): ServiceCategory {
    return when (this) {
        is VBServiceCategory.Custom -> {
            ServiceCategory(
                id = this.id.toInt(),
                name = this.name,
                type = this.type.name,
                isActive = true
            )
        }
        // Matched by equality rather than with is, which works only because Default is a single
        // object.
        VBServiceCategory.Default -> {
            ServiceCategory(
                // Fixed ID of the autopay service category
                id = 42096,
                name = context.getString(R.string.pos_autopay_category),
                type = ProgramType.OTHER.name,
                isActive = true
            )
        }
    }
}
