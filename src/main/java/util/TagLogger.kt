package util

import android.util.Log

/** Writes to the log under [baseTag]. */
class TagLogger(private val baseTag: String) {
    fun info(message: String) = Log.i(baseTag, message)

    /**
     * With a null throwable only the message is logged.
     */
    fun error(message: String, throwable: Throwable? = null) = Log.e(baseTag, message, throwable)
}
