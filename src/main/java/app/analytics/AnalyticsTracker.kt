/*
 * Every overload and alias ends in track. track sends the event to Firebase on the caller's
 * thread, then stores a copy on a background IO scope. Map data is first flattened into a Bundle
 * by toBundle. For callers outside injection, the companion's logEvent builds a throwaway tracker
 * from the database and the LogAnalytics singleton.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import app.repository.EventDataSource
import com.mirera.data.local.database.AppDatabase
import com.mirera.domain.model.EventCategory
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import usecases.InsertEventUseCase

/**
 * Sends each app event to analytics through [LogAnalytics] and stores it in the events table, where
 * the developer tools list it.
 */
class AnalyticsTracker @Inject constructor(
    private val insertEventUseCase: InsertEventUseCase,
    private val logAnalytics: LogAnalytics,
) {
    /**
     * With SupervisorJob, one failed insert does not cancel the others. The scope is never
     * cancelled here, so inserts outlive the caller.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun track(eventName: String, data: Bundle, category: EventCategory = EventCategory.ANALYTICS) {
        // The event is sent before it is stored, and sending does not wait for the insert.
        logAnalytics.logEvent(eventName, data)
        // A copy is stored so that changes the caller makes to its bundle after track returns do
        // not reach the insert.
        val copy = Bundle(data)
        scope.launch {
            try {
                insertEventUseCase(eventName, copy, category)
            } catch (e: Exception) {
                Log.e(TAG, "Storing event $eventName failed", e)
            }
        }
    }

    fun track(eventName: String, data: Map<String, *>, category: EventCategory = EventCategory.ANALYTICS) =
        track(eventName, data.toBundle(), category)

    /**
     * These aliases differ only in name and in the default category; all of them reach the same
     * track.
     */
    fun trackDefault(eventName: String, data: Bundle) = track(eventName, data)

    fun logEvent(eventName: String, data: Bundle, category: EventCategory = EventCategory.ANALYTICS) =
        track(eventName, data, category)

    fun logEvent(eventName: String, data: Map<String, *>, category: EventCategory = EventCategory.ANALYTICS) =
        track(eventName, data.toBundle(), category)

    fun logDefault(eventName: String, data: Bundle) = track(eventName, data)

    fun log(eventName: String, data: Map<String, *>, category: EventCategory) =
        track(eventName, data.toBundle(), category)

    companion object {
        private const val TAG = "AnalyticsTracker"

        @JvmStatic
        fun trackDefault(tracker: AnalyticsTracker, eventName: String, data: Bundle) =
            tracker.track(eventName, data)

        /** For callers without the injected tracker: the same work on the app's singletons. */
        @JvmStatic
        fun logEvent(context: Context, eventName: String, data: Map<String, *>) {
            // Each call builds a new tracker, and so a new coroutine scope, around the database
            // and LogAnalytics instances.
            val eventDao = AppDatabase.getInstance(context).eventDao()
            AnalyticsTracker(InsertEventUseCase(EventDataSource(eventDao)), LogAnalytics.getInstance(context))
                .track(eventName, data)
        }

        private fun Map<String, *>.toBundle(): Bundle = Bundle().also { bundle ->
            for ((key, value) in this) {
                // Known primitive types keep their type; null becomes a null string and anything
                // else its toString. So mapOf("count" to 3, "tags" to listOf("a")) gives an Int 3
                // and the string "[a]".
                when (value) {
                    null -> bundle.putString(key, null)
                    is String -> bundle.putString(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Boolean -> bundle.putBoolean(key, value)
                    else -> bundle.putString(key, value.toString())
                }
            }
        }
    }
}
