package configuration

import com.mindbodyonline.pickaspot.ui.param.ClassConfiguration
import com.mindbodyonline.pickaspot.ui.param.ClassLocation
import model.ClassEntity

/** The spot picker's view of a class: [isReadOnly] to show its spots only, [isWaitlist] to hold one on the waitlist. */
fun createClassConfiguration(entity: ClassEntity, isReadOnly: Boolean, isWaitlist: Boolean) = ClassConfiguration(
    classInstanceId = entity.id.toString(),
    classLocation = ClassLocation(entity.location.siteId, entity.location.id),
    isReadOnly = isReadOnly,
    isWaitlist = isWaitlist,
)
