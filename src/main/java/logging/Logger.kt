/*
 * Every public entry ends in write, which sends the line to logcat at the given priority and to
 * the app log. Error-level lines get an ERROR prefix in the app log. The many names are aliases:
 * d, log and logFormatted end in debug writes, testError in error, and warn in w. logWithPrefix
 * and logError are identical error writes under a caller-given tag.
 */
package logging

import android.util.Log
import com.mirera.domain.model.auth.AppLoggerProvider

/**
 * The app's logger: writes to logcat and to the app log (AppLoggerProvider). Calls given an owner
 * use its simple class name as the tag; calls given a prefix, detail and tag log "prefix + detail".
 */
object Logger {
    private const val DEFAULT_TAG = "App"

    private fun write(priority: Int, tag: String, message: String) {
        Log.println(priority, tag, message)
        // ERROR and ASSERT both take the prefix branch; WARN and lower priorities reach the app
        // log unmarked.
        AppLoggerProvider.log(tag, if (priority >= Log.ERROR) "ERROR: $message" else message)
    }

    /**
     * Anonymous classes have an empty simple name, so they fall back to the App tag.
     */
    private fun tagOf(owner: Any): String = owner.javaClass.simpleName.ifEmpty { DEFAULT_TAG }

    /**
     * A null message becomes the text null through toString rather than throwing.
     */
    @JvmStatic
    fun debug(owner: Any, message: String?) = write(Log.DEBUG, tagOf(owner), message.toString())

    @JvmStatic
    fun d(owner: Any, message: String?) = debug(owner, message)

    @JvmStatic
    fun log(owner: Any, message: String?) = debug(owner, message)

    @JvmStatic
    fun log(message: String?) = write(Log.DEBUG, DEFAULT_TAG, message.toString())

    @JvmStatic
    fun logFormatted(message: String?) = log(message)

    /**
     * detail is appended to prefix, so a null detail prints as null.
     */
    @JvmStatic
    fun error(owner: Any, prefix: String, detail: String?) = write(Log.ERROR, tagOf(owner), prefix + detail)

    @JvmStatic
    fun testError(owner: Any, prefix: String, detail: String?) = error(owner, prefix, detail)

    @JvmStatic
    fun w(prefix: String, detail: String?, tag: String) = write(Log.WARN, tag, prefix + detail)

    @JvmStatic
    fun warn(prefix: String, detail: String?, tag: String) = w(prefix, detail, tag)

    @JvmStatic
    fun logWithPrefix(prefix: String, detail: String?, tag: String) = write(Log.ERROR, tag, prefix + detail)

    @JvmStatic
    fun logError(prefix: String, detail: String?, tag: String) = write(Log.ERROR, tag, prefix + detail)
}
