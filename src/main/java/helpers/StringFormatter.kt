/*
 * Two static helpers callable from Java: one sends a two-field analytics event, the other writes
 * an error log line.
 */
package helpers

import android.os.Bundle
import android.util.Log
import app.analytics.AnalyticsTracker

/** Analytics and log helpers of the VPN timer and controller. */
object StringFormatter {
    /** Sends [eventName] with the element [category] and the [action] taken on it. */
    @JvmStatic
    fun logAnalyticsEvent(category: String, action: String, tracker: AnalyticsTracker, eventName: String) {
        // Every event carries exactly the keys category and action.
        tracker.track(eventName, Bundle().apply {
            putString("category", category)
            putString("action", action)
        })
    }

    /** Logs [prefix] followed by [message] as an error under the simple class name of [tag]. */
    @JvmStatic
    fun logMessage(prefix: String, message: String?, tag: Any) {
        // A null message is joined as the text null. The tag comes from the runtime class, so
        // subclasses log under their own names.
        Log.e(tag.javaClass.simpleName, prefix + message)
    }
}
