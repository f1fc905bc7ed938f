/*
 * Fetches a location's service categories in one platform call and maps each into a
 * ServiceCategoryEntity. The default category is appended only when the platform reports
 * contracts.
 */
package com.weldaza.fma.feature.buy

import com.android.volley.Request
import com.mindbodyonline.android.util.api.model.ProgramType
import domain.ServiceCategoryEntity
import requests.callPlatform
import servicemodel.VBServiceCategory

/** The service categories of a location's catalog on the platform, with the autopay contracts when it sells any. */
class ServiceCategoryRepository {
    /**
     * Every field has a default, so these classes also get a no-argument constructor.
     */
    private data class Category(val id: Long = 0, val name: String = "", val programType: ProgramType = ProgramType.OTHER)
    private data class Categories(val serviceCategories: List<Category> = emptyList(), val hasContracts: Boolean = false)

    suspend fun categories(locationId: String): List<ServiceCategoryEntity> {
        val response = callPlatform<Categories>(Request.Method.GET, "sales/locations/$locationId/service-categories")
        val custom = response.serviceCategories.map { VBServiceCategory.Custom(it.id, it.name, it.programType) }
        /**
         * Example: two categories with hasContracts true give three entities, with
         * VBServiceCategory.Default last; with it false, two.
         */
        return (if (response.hasContracts) custom + VBServiceCategory.Default else custom).map(::ServiceCategoryEntity)
    }
}
