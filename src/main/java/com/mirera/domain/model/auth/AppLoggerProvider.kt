package com.mirera.domain.model.auth

/**
 * Logger that delegates all logging to an installed [LoggerBridge].
 */
object AppLoggerProvider {
    /**
     * Written by init and read by log from any thread; volatile makes a newly installed bridge
     * visible without locking.
     */
    @Volatile
    private var bridge: LoggerBridge? = null

    fun init(loggerBridge: LoggerBridge) {
        bridge = loggerBridge
    }

    @JvmStatic
    fun log(tag: String, message: String) {
        try {
            // Before init this is a no-op, so early log calls are dropped.
            bridge?.log(tag, message)
        } catch (_: Exception) {
            // Prevent logger crashes from breaking app logic
        }
    }
}
