// Stand-in for the maker's permission library (com.mindbodyonline.gatekeeper): asks for a runtime permission for a
// screen (registered under a key, the screen's class name) and hands the answer to that screen's observers.
package com.mindbodyonline.gatekeeper

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.content.pm.PackageManager

/** What the client answered when asked for [permission]. */
data class PermissionResult(val permission: String, val status: PermissionStatus?)

sealed class PermissionStatus {
    data class Granted(val permission: String) : PermissionStatus()
    data class Denied(val permission: String) : PermissionStatus()
}

object GateKeeper {
    private val launchers = mutableMapOf<String, ActivityResultLauncher<String>>()
    private val results = mutableMapOf<String, MutableLiveData<PermissionResult>>()
    private val asked = mutableMapOf<String, String>()

    /** Lets [fragment] ask for permissions under [key] while [owner] lives. */
    fun register(activity: ComponentActivity, key: String, fragment: Fragment, owner: LifecycleOwner) {
        val launcher = activity.activityResultRegistry.register("gatekeeper.$key", ActivityResultContracts.RequestPermission()) { granted ->
            val permission = asked[key] ?: return@register
            results[key]?.value = PermissionResult(
                permission, if (granted) PermissionStatus.Granted(permission) else PermissionStatus.Denied(permission),
            )
        }
        launchers[key] = launcher
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                launcher.unregister()
                launchers.remove(key)
            }
        })
    }

    /** The answers to [fragment]'s requests come under [key] in [permissionResults]: a screen hears only its own. */
    fun observeResults(activity: ComponentActivity, key: String, fragment: Fragment) {
        results[key] = MutableLiveData()
    }

    fun permissionResults(): Map<String, LiveData<PermissionResult>> = results

    fun isPermissionGranted(fragment: Fragment, permission: String): Boolean =
        ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED

    /** Asks for the permission of [request] (with the reason to give) for [fragment]. */
    fun requestPermission(fragment: Fragment, request: Pair<String, String>) {
        val key = fragment.javaClass.simpleName
        asked[key] = request.first
        launchers[key]?.launch(request.first)
    }
}
