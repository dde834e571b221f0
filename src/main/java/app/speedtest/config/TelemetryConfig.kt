/*
 * Holds the settings only. Nothing here requires server, path or shareUrl, so they may stay null
 * at any level.
 */
package app.speedtest.config

/** Telemetry settings of a speed test run: level (disabled, basic or full) and where results go. */
class TelemetryConfig {
    var telemetryLevel: String = "disabled"
    var server: String? = null
    var path: String? = null
    var shareUrl: String? = null

    /**
     * Only the level is checked, and case-sensitively: "Basic" throws IllegalArgumentException.
     */
    fun validate() {
        if (telemetryLevel != "disabled" && telemetryLevel != "basic" && telemetryLevel != "full") {
            throw IllegalArgumentException("Telemetry level must be disabled, basic or full")
        }
    }
}
