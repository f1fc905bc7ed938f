package model

import com.weldaza.fma.model.Location

/** The quick location picker's content: the location in use, the others, and whether a full picker is offered. */
data class PickerState(
    val selectedLocation: Location,
    val items: List<Location>,
    val showOtherLocations: Boolean,
)
