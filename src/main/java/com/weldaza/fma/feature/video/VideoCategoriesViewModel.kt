/*
 * Drives the video tab through three observable streams: videosState for the newest videos,
 * loadState for paging progress, and a paged list of category items. refresh runs once on
 * construction and again when called; it asks for the newest videos only while signed in and
 * otherwise reports Idle. The paged list comes from CategoryDataSource, whose loads fetch
 * offset/limit pages from the repository and post Loading, then Idle or Error, to loadState. A
 * failed page also pushes LoadFailed into videosState, so one failure reaches both the list state
 * and the screen state.
 */
package com.weldaza.fma.feature.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import app.settings2.LocationSessionStore
import com.mindbodyonline.data.services.MBAuthWrapper
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.attempt
import com.weldaza.fma.feature.common.widget.recyclerview.ListState
import com.weldaza.fma.feature.video.domain.VideoRepository
import domain.VideoListItem
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import state.VideosState

/**
 * The video tab: the studio's newest videos, then its categories page by page. Nothing is asked of the platform
 * while no client is signed in ([VideosState.Idle]).
 */
class VideoCategoriesViewModel(
    private val repository: VideoRepository,
    private val authWrapper: MBAuthWrapper,
    private val locationSessionStore: LocationSessionStore,
) : ViewModel() {
    /**
     * The init block's refresh sets this first, to Idle or Loading; after that the newest-videos
     * coroutine and failed category pages write to it.
     */
    private val videosState = MutableLiveData<VideosState>()
    private val loadState = MutableLiveData<ListState>(ListState.Idle)
    /**
     * Each DataSource the factory creates is a new CategoryDataSource. Placeholders are off, so
     * the list holds only loaded items and grows as pages of 10 arrive; the library's first load
     * defaults to three pages (30).
     */
    private val categories = LivePagedListBuilder(
        object : DataSource.Factory<Int, VideoListItem>() {
            override fun create(): DataSource<Int, VideoListItem> = CategoryDataSource()
        },
        PagedList.Config.Builder().setPageSize(PAGE_SIZE).setEnablePlaceholders(false).build(),
    ).build()

    /**
     * Runs before any observer attaches, so videosState already holds a value on the first
     * observe.
     */
    init {
        refresh()
    }

    fun videosState(): LiveData<VideosState> = videosState

    fun loadState(): LiveData<ListState> = loadState

    fun videos(): LiveData<PagedList<VideoListItem>> = categories

    /** The location switch shows when the studio has more than one location. */
    fun locationMenuVisible(): LiveData<Boolean> = MutableLiveData(locationSessionStore.gyms.size > 1)

    /**
     * refresh reloads only the newest videos; the category pages are left as they are.
     */
    fun refresh() {
        if (!authWrapper.isSignedIn) {
            videosState.value = VideosState.Idle
            return
        }
        videosState.value = VideosState.Loading
        viewModelScope.launch {
            // An empty list becomes Empty rather than Loaded with nothing in it.
            videosState.value = when (val result = attempt { repository.newVideos() }) {
                is Result.Success -> if (result.value.isEmpty()) VideosState.Empty else VideosState.Loaded(result.value)
                is Result.Failure -> VideosState.Error(result.error)
            }
        }
    }

    /**
     * Paging calls these loads off the main thread, which is why state changes go through
     * postValue and the suspend repository call through runBlocking.
     */
    private inner class CategoryDataSource : PositionalDataSource<VideoListItem>() {
        override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<VideoListItem>) {
            if (!authWrapper.isSignedIn) {
                // Signed out: position 0 and total 0 end the list at once, with no request made.
                callback.onResult(emptyList(), 0, 0)
                return
            }
            // The page's totalCount tells the list where to stop; for example, a total of 25 stops
            // further loadRange calls once 25 items are in.
            load(0, params.requestedLoadSize)?.let { callback.onResult(it.items, 0, it.totalCount) }
        }

        override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<VideoListItem>) {
            load(params.startPosition, params.loadSize)?.let { callback.onResult(it.items) }
        }

        private fun load(offset: Int, limit: Int): VideoRepository.CategoryPage? {
            loadState.postValue(ListState.Loading)
            return when (val result = runBlocking { attempt { repository.categories(offset, limit) } }) {
                is Result.Success -> result.value.also { loadState.postValue(ListState.Idle) }
                is Result.Failure -> {
                    loadState.postValue(ListState.Error(result.error))
                    // A failed page also moves the screen state to LoadFailed, not just the list
                    // footer.
                    videosState.postValue(VideosState.LoadFailed(result.error))
                    null
                }
            }
        }
    }

    private companion object {
        /**
         * Rows per loadRange call.
         */
        const val PAGE_SIZE = 10
    }
}
