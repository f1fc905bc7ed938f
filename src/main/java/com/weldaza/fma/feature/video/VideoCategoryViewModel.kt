/*
 * Loads one category by its guid when load or refresh is called, never on construction. The
 * outcome is published as a Result, while loadingState goes Loading, then Idle or Error;
 * adapterState derives from loadingState.
 */
package com.weldaza.fma.feature.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.attempt
import com.weldaza.fma.feature.common.widget.recyclerview.ListState
import com.weldaza.fma.feature.video.domain.VideoRepository
import domain.VideoListItem
import kotlinx.coroutines.launch

/** A video category ([categoryGuid]) and its videos. */
class VideoCategoryViewModel(
    private val categoryGuid: String,
    private val repository: VideoRepository,
) : ViewModel() {
    private val mutableLoadingState = MutableLiveData<ListState>()
    /**
     * Holds the last outcome only, so a failed reload replaces an earlier success.
     */
    private val mutableResult = MutableLiveData<Result<VideoListItem>>()

    val loadingState: LiveData<ListState> = mutableLoadingState

    /** The list's own state: loading while a load runs; an error shows in the screen's place, not under the list. */
    val adapterState: LiveData<ListState> = mutableLoadingState.map { if (it is ListState.Error) ListState.Idle else it }
    val result: LiveData<Result<VideoListItem>> = mutableResult

    fun load() {
        mutableLoadingState.value = ListState.Loading
        viewModelScope.launch {
            val result = attempt { repository.category(categoryGuid) }
            mutableResult.value = result
            // Set after the result, so an observer that sees Idle or Error already finds the
            // matching result in place.
            mutableLoadingState.value = if (result is Result.Failure) ListState.Error(result.error) else ListState.Idle
        }
    }

    fun refresh() = load()
}
