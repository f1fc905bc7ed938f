package locations

/** A studio location as the full location picker lists it, by country and state. */
typealias Location2 = com.weldaza.fma.model.Location
