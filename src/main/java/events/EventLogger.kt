/*
 * Sends analytics events that carry one parameter through a tracker the caller supplies.
 */
package events

import android.os.Bundle
import app.analytics.AnalyticsTracker

/** Logs one screen or button event: [eventName] with a single [type] -> [value] parameter. */
object EventLogger {
    /**
     * Each call builds a fresh Bundle that holds only the one string parameter.
     */
    fun logAnalyticEvent(type: String, value: String, tracker: AnalyticsTracker, eventName: String) =
        tracker.logEvent(eventName, Bundle().apply { putString(type, value) })
}
