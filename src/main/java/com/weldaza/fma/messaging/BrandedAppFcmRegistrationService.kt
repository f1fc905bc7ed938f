package com.weldaza.fma.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.weldaza.fma.util.PushRegistration

/**
 * Hands a new push token to the registration: keeps it and registers the device with it.
 */
class BrandedAppFcmRegistrationService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With no intent or no token, nothing is saved, but the service still stops.
        intent?.getStringExtra(EXTRA_TOKEN)?.let { token ->
            PushRegistration.saveToken(this, token)
            PushRegistration.registerIfEnabled(this)
        }
        // Stops only if no later start came in, so a newer token's delivery still runs.
        stopSelf(startId)
        // If killed, the service isn't restarted without a new intent.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val EXTRA_TOKEN = "BrandedAppFcmRegistrationService.EXTRA_TOKEN"
    }
}
