/*
 * Thin wrapper over trackDefault, so the event gets the default analytics category and is both
 * sent and stored.
 */
package app.analytics

import android.os.Bundle

/**
 * Logs the [analysisType] event (e.g. "ai_response") with one string parameter: [responseType]
 * (e.g. "response_generated") set to [status].
 */
fun trackResponse(responseType: String, status: String, analytics: AnalyticsTracker, analysisType: String) {
    analytics.trackDefault(analysisType, Bundle().apply { putString(responseType, status) })
}
