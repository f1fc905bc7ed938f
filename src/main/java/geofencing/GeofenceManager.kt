package geofencing

import android.content.Context
import app.logging.Logger
import com.weldaza.fma.util.ReviewAlarmScheduler
import requests.GetClientVisitsRequest
import java.util.Date

/** Sets the check-in alarm of each of the client's next visits at the studio's locations. */
class GeofenceManager private constructor(private val context: Context) {

    /** Removes the check-in alarms registered before, then runs [onReady]. */
    @Synchronized
    fun prepare(onReady: Runnable) {
        // The old alarms go first, so onReady starts with none registered; the lock keeps two
        // prepares from interleaving.
        ReviewAlarmScheduler.cancelAllGeofenceAlarms(context)
        onReady.run()
    }

    /** Loads the client's next visits and sets their check-in alarms; [locations] are the studio's. */
    fun addGeofences(locations: List<*>) {
        // A failed load is only logged, and the alarms stay as prepare left them.
        GetClientVisitsRequest({ Logger.error(it, "Could not load the next visits") }) { response ->
            val now = Date()
            // Only visits still to come and not yet signed in get an alarm; a missing list or
            // start time yields none.
            response.visits.orEmpty().filter { it.startDateTime?.after(now) == true && it.signedIn != true }
                .forEach { ReviewAlarmScheduler.scheduleGeofenceAlarm(context, it) }
        }.execute()
    }

    companion object {
        @Volatile
        private var instance: GeofenceManager? = null

        @JvmStatic
        fun getInstance(context: Context): GeofenceManager = instance ?: synchronized(this) {
            // The instance is checked again under the lock, so racing first callers share one
            // instance.
            instance ?: GeofenceManager(context.applicationContext).also { instance = it }
        }
    }
}
