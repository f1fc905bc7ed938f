package com.weldaza.fma.views.widgets

import locations.Location2

/** The choices of the full location picker: countries, each with its states, each with its studios, by name. */
object SelectionItemMapper {
    /**
     * A missing country or state groups under the empty name, which sorts first. Studios sort by
     * name within their state.
     */
    @JvmStatic
    fun map(locations: List<Location2>): List<SelectionItem> =
        locations.groupBy { it.country.orEmpty() }.toSortedMap().map { (country, inCountry) ->
            val states = inCountry.groupBy { it.state.orEmpty() }.toSortedMap().map { (state, inState) ->
                SelectionItem(state, null, inState.sortedBy { it.name }.map { SelectionItem(it.name, it, null) })
            }
            SelectionItem(country, null, states)
        }
}
