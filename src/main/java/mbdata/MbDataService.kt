package mbdata

import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/**
 * The queue that the app's requests to the platform go through.
 */
class MbDataService(context: Context) {
    /**
     * Built on the application context so the queue does not keep an activity alive.
     */
    val requestQueue: RequestQueue = Volley.newRequestQueue(context.applicationContext)
}
