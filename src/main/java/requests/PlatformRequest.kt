/*
 * Every platform call goes through PlatformRequest. It prepends the base URL, adds the site, API
 * key and token headers, sends the body as JSON through GSON, and parses the answer into the given
 * type. execute puts the request on the shared Volley queue. awaitRequest wraps the same flow for
 * coroutines: it resumes with the parsed answer or throws the Volley error.
 */
package requests

import app.debug.DebugSettings
import app.preferences.AppSettings
import app.sdk.ApiSdk
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import kotlinx.coroutines.suspendCancellableCoroutine
import mbdata.MbDataService
import org.koin.java.KoinJavaComponent
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A request to the platform at its base URL: JSON in and out, with the studio's site, the API key
 * and, once signed in, the user's token.
 */
open class PlatformRequest<T>(
    method: Int,
    path: String,
    private val type: Type,
    private val body: Any?,
    private val listener: Response.Listener<T>?,
    errorListener: Response.ErrorListener?,
) : Request<T>(method, DebugSettings.getPlatformUrl() + path, errorListener) {

    init {
        // Caching is off, so each call reaches the platform.
        setShouldCache(false)
        val configuration = ApiSdk.getConfiguration()
        // With a backoff multiplier of 1, Volley's DefaultRetryPolicy adds the current timeout to
        // itself on each retry: a 10000 ms timeout becomes 20000 and then 40000 ms.
        retryPolicy = DefaultRetryPolicy(configuration.timeoutMillis, configuration.maxRetries, 1f)
    }

    override fun getHeaders(): MutableMap<String, String> {
        val headers = mutableMapOf(
            "SiteId" to ApiSdk.getSiteId(),
            "Api-Key" to AppSettings.getInstance().apiKey,
        )
        // The Authorization header is added only while a user token exists. Before sign-in, the
        // request carries only the site and the key.
        ApiSdk.getUserToken()?.let { headers["Authorization"] = "Bearer $it" }
        return headers
    }

    override fun getBodyContentType(): String = "application/json; charset=utf-8"

    /**
     * A null body means the request sends no body.
     */
    override fun getBody(): ByteArray? = body?.let { GSON.toJson(it).toByteArray(Charsets.UTF_8) }

    override fun parseNetworkResponse(response: NetworkResponse): Response<T> = try {
        // The null cache entry keeps Volley from storing the answer. An empty body parses to null
        // with Gson and is delivered to the listener as a null success.
        Response.success(GSON.fromJson<T>(String(response.data, Charsets.UTF_8), type), null)
    } catch (e: JsonParseException) {
        // Malformed JSON reaches the error listener as a ParseError. No other exception is caught
        // here.
        Response.error(ParseError(e))
    }

    override fun deliverResponse(response: T) {
        listener?.onResponse(response)
    }

    fun execute(): PlatformRequest<T> {
        // The queue comes from the MbDataService registered with Koin. Returning this lets callers
        // keep the request so they can cancel it.
        KoinJavaComponent.get<MbDataService>(MbDataService::class.java).requestQueue.add(this)
        return this
    }

    /**
     * Does exactly what execute does.
     */
    fun send(): PlatformRequest<T> = execute()

    companion object {
        // Shared with PlatformError parsing. The pattern carries no zone offset.
        @JvmField
        val GSON: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
    }
}

/**
 * Sends the request that [build] makes and suspends until its answer, which it returns, or its error, which it throws.
 */
suspend fun <T> awaitRequest(build: (Response.Listener<T>, Response.ErrorListener) -> PlatformRequest<*>): T =
    suspendCancellableCoroutine { continuation ->
        val request = build({ continuation.resume(it) }, { continuation.resumeWithException(it) })
        // Registered before the request is queued, so cancelling the coroutine cancels the
        // request, and Volley then calls neither listener.
        continuation.invokeOnCancellation { request.cancel() }
        request.execute()
    }
