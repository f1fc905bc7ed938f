package com.weldaza.fma.feature.video.domain

import com.android.volley.NoConnectionError
import com.android.volley.Request
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import domain.Video
import domain.VideoListItem
import errors.AuthException
import errors.NetworkError
import r4.VideoStateParams
import requests.PlatformRequest
import requests.awaitRequest

/**
 * The studio's videos on the platform: the newest, the categories page by page, a category's videos, one video, and
 * the signed-in client's last playback position in a video. The platform refuses a client whose pass does not cover
 * videos: that comes as [AuthException]; no connection comes as [NetworkError].
 */
class VideoRepository {
    /**
     * The defaults give an empty page with a total of 0.
     */
    data class CategoryPage(val items: List<VideoListItem> = emptyList(), val totalCount: Int = 0)
    /**
     * A null position means nothing saved; a duration of 0 never counts as finished.
     */
    data class SavedPosition(val position: Long? = null, val duration: Long = 0)
    private data class Videos(val videos: List<Video> = emptyList())

    suspend fun newVideos(): List<Video> = call<Videos>(Request.Method.GET, "video/videos/new").videos

    /**
     * offset and limit are positions in the whole category list, as the paging asks for them.
     */
    suspend fun categories(offset: Int, limit: Int): CategoryPage =
        call(Request.Method.GET, "video/categories?offset=$offset&limit=$limit")

    suspend fun category(id: String): VideoListItem = call(Request.Method.GET, "video/categories/$id")

    suspend fun video(id: String): Video = call(Request.Method.GET, "video/videos/$id")

    suspend fun position(videoId: String): SavedPosition = call(Request.Method.GET, "video/videos/$videoId/position")

    suspend fun savePosition(params: VideoStateParams): SavedPosition =
        call(Request.Method.PUT, "video/videos/${params.videoId}/position", params)

    private suspend inline fun <reified T> call(method: Int, path: String, body: Any? = null): T = try {
        awaitRequest<T> { listener, errorListener -> PlatformRequest(method, path, T::class.java, body, listener, errorListener) }
    } catch (error: VolleyError) {
        // null when no response came back.
        val status = error.networkResponse?.statusCode
        throw when {
            // Checked first: these errors carry no response to read a status from.
            error is NoConnectionError || error is TimeoutError -> NetworkError(error)
            // 401 and 403 both become AuthException, with the response body as its message when
            // there is one.
            status == 401 || status == 403 -> AuthException(error.networkResponse?.data?.let { String(it) }, error)
            else -> error
        }
    }
}
