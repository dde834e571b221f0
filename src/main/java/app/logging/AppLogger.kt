/*
 * Each call writes once to Android's log and once to AppLoggerProvider; debug and logMessage are
 * shortcuts for the DEBUG and INFO levels.
 */
package app.logging

import android.util.Log
import com.mirera.domain.model.auth.AppLoggerProvider

/** Tagged log lines of the socket and voice services, with a level name (INFO, WARN, ERROR, SUCCESS, DEBUG). */
object AppLogger {
    fun log(tag: String, message: String, level: String = "INFO") {
        // Only ERROR, WARN and DEBUG map to their own Android levels, without a prefix; any other
        // level, such as SUCCESS, goes out as info with [SUCCESS] in front.
        when (level) {
            "ERROR" -> Log.e(tag, message)
            "WARN" -> Log.w(tag, message)
            "DEBUG" -> Log.d(tag, message)
            else -> Log.i(tag, "[$level] $message")
        }
        AppLoggerProvider.log(tag, "[$level] $message")
    }

    fun debug(tag: String, message: String) = log(tag, message, "DEBUG")

    fun logMessage(tag: String, message: String) = log(tag, message)
}
