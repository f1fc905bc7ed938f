/*
 * Activity lifecycle events feed the analytics tracker here. LifecycleRegistry.register attaches a
 * handler to the application the handler carries, and nothing is tracked until it does. After
 * that, each activity resume sets the tracker's interaction name.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.weldaza.fma.util.AnalyticsTracker

/**
 * Names the interaction of each screen that comes to the front after the screen's class.
 */
class LifecycleHandler(val application: Application) : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        // simpleName is the class's bare name: a class app.ui.MainActivity gives "MainActivity".
        AnalyticsTracker.setInteractionName(activity.javaClass.simpleName)
    }

    /**
     * The other five callbacks exist only because the interface requires them and do nothing.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}

object LifecycleRegistry {
    @JvmStatic
    fun register(handler: LifecycleHandler) {
        handler.application.registerActivityLifecycleCallbacks(handler)
    }
}
