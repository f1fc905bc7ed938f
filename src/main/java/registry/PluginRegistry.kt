package registry

import plugins.Plugin

/**
 * The features that the app registered at start, one of each kind.
 */
object PluginRegistry {
    private val plugins = linkedMapOf<Class<out Plugin>, Plugin>()

    @JvmStatic
    @Synchronized
    fun register(plugin: Plugin) {
        // Keyed by class: a second plugin of one kind replaces the first and keeps its place in
        // the order.
        plugins[plugin.javaClass] = plugin
    }

    @JvmStatic
    @Synchronized
    fun registered(): List<Plugin> = plugins.values.toList()
}
