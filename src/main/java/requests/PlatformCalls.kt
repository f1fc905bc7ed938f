package requests

import com.android.volley.VolleyError

/** Sends [method] [path] (with [body]) to the platform and gives its answer; a failure comes as the app shows it. */
suspend inline fun <reified T> callPlatform(method: Int, path: String, body: Any? = null): T = try {
    awaitRequest<T> { listener, errorListener -> PlatformRequest(method, path, T::class.java, body, listener, errorListener) }
} catch (error: VolleyError) {
    throw error.toAppError()
}
