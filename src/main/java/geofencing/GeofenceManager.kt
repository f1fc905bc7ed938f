package geofencing

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import app.logging.Logger
import com.weldaza.fma.model.Location
import com.weldaza.fma.util.ReviewAlarmScheduler
import requests.GetClientVisitsRequest
import java.util.Date

/**
 * Watches the studio's locations where the client's next visits are, with the platform's proximity alerts
 * (entering one sends the GEOFENCE_ENTER broadcast), and sets each next visit's check-in alarm.
 */
class GeofenceManager private constructor(private val context: Context) {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    private val registered = mutableListOf<PendingIntent>()

    /** Removes the alerts and the check-in alarms registered before, then runs [onReady]. */
    @Synchronized
    fun prepare(onReady: Runnable) {
        registered.forEach { locationManager?.removeProximityAlert(it) }
        registered.clear()
        ReviewAlarmScheduler.cancelAllGeofenceAlarms(context)
        onReady.run()
    }

    /** Loads the client's next visits, sets their check-in alarms and watches those of [locations] they are at. */
    fun addGeofences(locations: List<*>) {
        GetClientVisitsRequest({ Logger.error(it, "Could not load the next visits") }) { response ->
            val now = Date()
            val next = response.visits.orEmpty().filter { it.startDateTime?.after(now) == true && it.signedIn != true }
            next.forEach { ReviewAlarmScheduler.scheduleGeofenceAlarm(context, it) }
            val locationIds = next.mapNotNull { it.location?.id }.toSet()
            watch(locations.filterIsInstance<Location>().filter { it.id in locationIds })
        }.execute()
    }

    @SuppressLint("MissingPermission")
    @Synchronized
    private fun watch(locations: List<Location>) {
        locations.filter { it.latitude != 0.0 || it.longitude != 0.0 }
            .forEach { location ->
                val intent = Intent(ACTION_GEOFENCE_ENTER)
                    .setPackage(context.packageName)
                    .putExtra(EXTRA_LOCATION_ID, location.id ?: 0L)
                val pending = PendingIntent.getBroadcast(
                    context, (location.id ?: 0L).toInt(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
                locationManager?.addProximityAlert(location.latitude, location.longitude, RADIUS_METERS, -1, pending)
                registered.add(pending)
            }
    }

    companion object {
        const val ACTION_GEOFENCE_ENTER = "com.weldaza.spineandextremetiescenter.GEOFENCE_ENTER"
        const val EXTRA_LOCATION_ID = "GeofenceManager.EXTRA_LOCATION_ID"
        private const val RADIUS_METERS = 150f

        @Volatile
        private var instance: GeofenceManager? = null

        @JvmStatic
        fun getInstance(context: Context): GeofenceManager = instance ?: synchronized(this) {
            instance ?: GeofenceManager(context.applicationContext).also { instance = it }
        }
    }
}
