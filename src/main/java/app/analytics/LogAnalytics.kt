/*
 * Process-wide wrapper: each event is first written to Logcat with its parameters, then sent to
 * Firebase.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends analytics events to Firebase Analytics and logs them; one instance per process.
 */
class LogAnalytics private constructor(context: Context) {
    /**
     * The application context is used when one exists, so the singleton does not hold an activity.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context.applicationContext ?: context)

    fun logEvent(eventName: String, params: Bundle) {
        Log.d(TAG, "$eventName $params")
        firebaseAnalytics.logEvent(eventName, params)
    }

    companion object {
        private const val TAG = "LogAnalytics"

        @Volatile
        private var instance: LogAnalytics? = null

        /**
         * Double-checked creation: only the first caller's context is used, and contexts passed
         * later are ignored.
         */
        @JvmStatic
        fun getInstance(context: Context): LogAnalytics =
            instance ?: synchronized(this) { instance ?: LogAnalytics(context).also { instance = it } }
    }
}
