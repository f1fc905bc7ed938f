package domain

import servicemodel.VBServiceCategory

/** A row of the Buy tab: a category of the location's catalog. */
data class ServiceCategoryEntity(val category: VBServiceCategory)
