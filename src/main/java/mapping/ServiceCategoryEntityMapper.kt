package mapping

import android.content.Context
import app.service.category.toServiceCategory
import com.weldaza.fma.core.data.remote.model.ServiceCategory
import domain.ServiceCategoryEntity

/** The category that the buy screen opens on. */
fun ServiceCategoryEntity.toServiceCategory(context: Context): ServiceCategory = category.toServiceCategory(context)
