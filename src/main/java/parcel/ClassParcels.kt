package parcel

import com.mindbodyonline.domain.ClassTypeObject
import model.ClassEntity
import model.ClassTime
import java.util.Date

/** The class as the booking and buying screens take it, at the site [siteId]. */
fun ClassEntity.toClassParcel(siteId: Long): ClassTypeObject {
    // A class with no set time passes null for its start and end.
    val time = time as? ClassTime.Scheduled
    // The ids must fit in an Int, because toInt keeps only the low 32 bits.
    return ClassTypeObject(
        id.toInt(),
        classTypeId.toInt(),
        name,
        time?.let { Date.from(it.startTime.toInstant()) },
        time?.let { Date.from(it.endTime.toInstant()) },
        siteId.toInt(),
        location.id.toInt(),
    )
}
