package geofencing

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import com.weldaza.fma.model.Location

/**
 * Watches the studio's locations with the platform's proximity alerts: entering one sends the
 * GEOFENCE_ENTER broadcast.
 */
class GeofenceManager private constructor(private val context: Context) {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    private val registered = mutableListOf<PendingIntent>()

    /** Removes the alerts registered before, then runs [onReady]. */
    @Synchronized
    fun prepare(onReady: Runnable) {
        registered.forEach { locationManager?.removeProximityAlert(it) }
        registered.clear()
        onReady.run()
    }

    @SuppressLint("MissingPermission")
    @Synchronized
    fun addGeofences(locations: List<*>) {
        locations.filterIsInstance<Location>()
            .filter { it.latitude != 0.0 || it.longitude != 0.0 }
            .forEach { location ->
                val intent = Intent(ACTION_GEOFENCE_ENTER)
                    .setPackage(context.packageName)
                    .putExtra(EXTRA_LOCATION_ID, location.id ?: 0L)
                val pending = PendingIntent.getBroadcast(
                    context, (location.id ?: 0L).toInt(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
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
