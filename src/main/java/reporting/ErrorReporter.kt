package reporting

import app.logging.Logger

/** Reports a failure worth looking into to the app's log. */
object ErrorReporter {
    fun report(message: String) = Logger.error(null, message)
}
