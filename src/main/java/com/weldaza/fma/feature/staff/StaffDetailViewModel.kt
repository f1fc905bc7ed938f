/*
 * Loads one staff record through GetStaffUseCase and exposes it as LiveData for data binding.
 * loadStaff sets the loading flag and runs the use case via DispatcherProvider inside
 * viewModelScope. On success it stores the staff and clears the error flag. On failure it
 * configures the notice view model and sets the error flag. Loading is cleared after either
 * outcome.
 */
package com.weldaza.fma.feature.staff

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.android.volley.NoConnectionError
import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.staff.domain.interactor.GetStaffUseCase
import com.weldaza.spineandextremetiescenter.R
import emptyview.EmptyViewData
import emptyviewmodel.EmptyViewModel
import kotlinx.coroutines.launch
import com.weldaza.fma.model.Staff
import errors.NetworkError

class StaffDetailViewModel(private val getStaff: GetStaffUseCase) : ViewModel() {
  val notice : EmptyViewModel = EmptyViewModel()

  private val staff = MutableLiveData<Staff>()
  /**
   * These derived values update whenever staff is posted and hold no value before the first
   * success.
   */
  val title: LiveData<String> = staff.map { it.name }
  val subtitle: LiveData<String?> = staff.map { it.imageUrl }
  val siteName: LiveData<String?> = staff.map { it.bio }

  private val loading = MutableLiveData(false)
  val loadingState: LiveData<Boolean> = loading.map { it }

  private val error = MutableLiveData(false)
  val errorState: LiveData<Boolean> = error.map { it }

  fun loadStaff(staffId: Long, siteId: String) {
    // Raised before the launch and lowered at the end, whatever the result type.
    loading.postValue(true)
    viewModelScope.launch {
      when (val result = DispatcherProvider.execute { getStaff(staffId, siteId) }) {
        is Result.Success -> {
          staff.postValue(result.value)
          error.postValue(false)
        }
        is Result.Failure -> {
          // Connectivity failures get the offline view; anything else a retryable error message.
          if (result.error is NetworkError || result.error is NoConnectionError) {
            notice.showNetworkError()
          } else {
            notice.setArgs(
              EmptyViewData(
                header = R.string.class_detail_loading_error,
                showRefreshButton = true
              )
            )
          }
          // Set after the notice is configured, in both failure branches.
          error.postValue(true)
        }
        else -> {}
      }
      loading.postValue(false)
    }
  }
}
