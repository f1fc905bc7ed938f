package plugins

/** A feature that the app registers at start. */
interface Plugin

/** The branded app's own features. */
class DefaultPlugin : Plugin
