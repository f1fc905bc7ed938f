package com.weldaza.fma.feature.profile.presentation.mapper

import location.Country

/**
 * sortedBy returns a new list and is stable, so countries with the same name keep their input
 * order.
 */
object CountryItemMapper {
    /** The countries as a picker lists them: by name. */
    fun toItems(countries: List<Country>): List<Country> = countries.sortedBy { it.name }
}
