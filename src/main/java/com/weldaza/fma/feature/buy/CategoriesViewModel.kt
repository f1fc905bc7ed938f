package com.weldaza.fma.feature.buy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.settings2.LocationSessionStore
import com.mindbodyonline.data.services.MBAuthWrapper
import com.weldaza.fma.core.functional.Result
import domain.ServiceCategoryEntity
import errors.NetworkError
import errors.PricingError
import kotlinx.coroutines.launch

/**
 * The Buy tab: the service categories of the chosen location's catalog. A refusal of the platform comes as
 * [PricingError], no connection as [NetworkError].
 */
class CategoriesViewModel(
    private val repository: ServiceCategoryRepository,
    private val authWrapper: MBAuthWrapper,
    private val locationSessionStore: LocationSessionStore,
) : ViewModel() {
    private val refreshing = MutableLiveData(false)
    private val categories = MutableLiveData<Result<List<ServiceCategoryEntity>>>()
    /**
     * Set only on a success, so after a failure the next ensureLoaded tries again.
     */
    private var loadedFor: String? = null

    fun isLoggedIn(): Boolean = authWrapper.isSignedIn

    fun refreshing(): LiveData<Boolean> = refreshing

    /** The location switch shows when the studio has more than one location. */
    fun locationSelectorVisible(): LiveData<Boolean> = MutableLiveData(locationSessionStore.gyms.size > 1)

    fun categories(): LiveData<Result<List<ServiceCategoryEntity>>> = categories

    /** Loads the categories unless those of the chosen location are loaded. */
    fun ensureLoaded() = fetchCategories(loadedFor != locationSessionStore.gymId)

    fun fetchCategories(force: Boolean) {
        // While a load runs another is dropped, even a forced one.
        if (!force || refreshing.value == true) {
            return
        }
        // The location is read once: after a switch during the load, loadedFor holds the old id,
        // so the next ensureLoaded loads again.
        val locationId = locationSessionStore.gymId
        refreshing.value = true
        viewModelScope.launch {
            categories.value = try {
                Result.Success(repository.categories(locationId)).also { loadedFor = locationId }
            } catch (error: NetworkError) {
                Result.Failure(error)
            } catch (error: Exception) {
                Result.Failure(PricingError(error))
            }
            refreshing.value = false
        }
    }
}
