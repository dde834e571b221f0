package app.support

import java.util.concurrent.atomic.AtomicBoolean

class PreferencesUpdater(private val block: suspend (AnalyticsLogger) -> AnalyticsLogger) {
    /**
     * Freezing happens only after block returns, so block can still modify the logger.
     */
    suspend fun update(data: AnalyticsLogger): AnalyticsLogger {
        val transformed = block(data)
        // Freeze the result so it can no longer be modified.
        (transformed.frozen.payload as AtomicBoolean).set(true)
        return transformed
    }
}
