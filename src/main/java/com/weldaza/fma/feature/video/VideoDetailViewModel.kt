/*
 * Loads one video by id into a Result when loadVideo is called, keeping controlsVisible true while
 * the request runs; nothing loads on construction.
 */
package com.weldaza.fma.feature.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.attempt
import com.weldaza.fma.feature.video.domain.VideoRepository
import domain.Video
import kotlinx.coroutines.launch

/** A video's details; the loading overlay ([controlsVisible]) shows while they load. */
class VideoDetailViewModel(private val repository: VideoRepository) : ViewModel() {
    private val result = MutableLiveData<Result<Video>>()
    private val loading = MutableLiveData(false)

    val controlsVisible: LiveData<Boolean> = loading

    fun getResult(): LiveData<Result<Video>> = result

    fun loadVideo(videoId: String) {
        loading.value = true
        viewModelScope.launch {
            result.value = attempt { repository.video(videoId) }
            // attempt returns success and failure alike as a value, so this line runs in both
            // cases and the overlay always clears.
            loading.value = false
        }
    }
}
