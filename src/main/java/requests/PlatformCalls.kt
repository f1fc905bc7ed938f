package requests

import com.android.volley.Response
import com.android.volley.VolleyError

/** Sends [method] [path] (with [body]) to the platform and gives its answer; a failure comes as the app shows it. */
suspend inline fun <reified T> callPlatform(method: Int, path: String, body: Any? = null): T =
    callPlatform<T> { listener, errorListener -> PlatformRequest(method, path, T::class.java, body, listener, errorListener) }

/** Sends the request that [build] makes and gives its answer; a failure comes as the app shows it. */
suspend fun <T> callPlatform(build: (Response.Listener<T>, Response.ErrorListener) -> PlatformRequest<*>): T = try {
    // Only a VolleyError is mapped; cancellation and any other exception pass through unchanged.
    awaitRequest(build)
} catch (error: VolleyError) {
    throw error.toAppError()
}
