/*
 * Holds one item model per video. Each item's selection feeds selectedVideo, so the screen
 * observes a single stream of chosen video urls.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weldaza.fma.core.functional.SingleLiveEvent
import domain.Video

/** The studio's newest videos; selecting one opens it, the card's link opens the video tab. */
class NewVideosViewModel : ViewModel() {
    private val mutableVideos = MutableLiveData<List<HomeGymViewModel>>()
    private val viewAllEvents = SingleLiveEvent<Unit>()
    val videos: LiveData<List<HomeGymViewModel>> get() = mutableVideos
    val viewAll: LiveData<Unit> get() = viewAllEvents

    /** The video selected, by its [Video.url]. */
    val selectedVideo = SingleLiveEvent<String>()

    fun setVideos(newVideos: List<Video>) {
        // The previous items are detached first, so replaced items no longer forward clicks and no
        // source is added twice.
        mutableVideos.value?.forEach { selectedVideo.removeSource(it.selection) }
        mutableVideos.value = newVideos.map { video ->
            HomeGymViewModel().also {
                it.setEntity(video)
                // Copies each url into selectedVideo as it arrives. Sources only deliver while
                // selectedVideo has an active observer.
                selectedVideo.addSource(it.selection) { url -> selectedVideo.value = url }
            }
        }
    }

    fun onVideosClick() {
        viewAllEvents.value = Unit
    }
}
