package confirmation

import model.ClassEntity
import java.io.Serializable

/** The class the client has just booked, for the confirmation to show. */
data class BookingConfirmation(val classEntity: ClassEntity) : Serializable

/**
 * Wraps the class as it is. The class has to be Serializable too for the confirmation to be
 * serialized.
 */
fun ClassEntity.toConfirmation() = BookingConfirmation(this)
