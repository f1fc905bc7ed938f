/*
 * Every public call ends in Tagged, which writes through android.util.Log. The static shortcuts
 * use the tag "BrandedApp", while tag and forTag build a Tagged for any other tag. Messages are
 * formatted first, but error passes its text through untouched.
 */
package app.logging

import android.util.Log

/**
 * The app's log: formats its message like String.format and writes it to logcat.
 */
object Logger {
    private const val DEFAULT_TAG = "BrandedApp"

    /**
     * With no arguments the text is written as given, so a lone message such as "100%" is never
     * parsed as a format pattern.
     */
    private fun format(format: String, args: Array<out Any?>): String =
        if (args.isEmpty()) format else String.format(format, *args)

    @JvmStatic
    fun d(format: String, vararg args: Any?) = debug(format, *args)

    @JvmStatic
    fun debug(format: String, vararg args: Any?) = tag(DEFAULT_TAG).debug(format, *args)

    @JvmStatic
    fun info(format: String, vararg args: Any?) = tag(DEFAULT_TAG).info(format, *args)

    @JvmStatic
    fun log(format: String, vararg args: Any?) = tag(DEFAULT_TAG).log(format, *args)

    @JvmStatic
    fun warn(format: String, vararg args: Any?) = tag(DEFAULT_TAG).warn(format, *args)

    @JvmStatic
    fun e(throwable: Throwable?, message: String) = error(throwable, message)

    @JvmStatic
    fun logError(throwable: Throwable?, message: String) = error(throwable, message)

    /**
     * When Java calls error(throwable) alone, JvmOverloads supplies the throwable's message as the
     * text, or "" when the throwable or its message is null.
     */
    @JvmStatic
    @JvmOverloads
    fun error(throwable: Throwable?, message: String = throwable?.message.orEmpty()) =
        tag(DEFAULT_TAG).error(throwable, message)

    @JvmStatic
    fun tag(tag: String) = Tagged(tag)

    @JvmStatic
    fun forTag(tag: String) = Tagged(tag)

    class Tagged(private val tag: String) {
        fun debug(format: String, vararg args: Any?) {
            Log.d(tag, format(format, args))
        }

        fun info(format: String, vararg args: Any?) {
            Log.i(tag, format(format, args))
        }

        fun log(format: String, vararg args: Any?) {
            // log writes at info level, the same as info.
            Log.i(tag, format(format, args))
        }

        fun warn(format: String, vararg args: Any?) {
            Log.w(tag, format(format, args))
        }

        fun error(throwable: Throwable?, message: String) {
            // The throwable goes to Log.e, so its stack trace follows the message.
            Log.e(tag, message, throwable)
        }
    }
}
