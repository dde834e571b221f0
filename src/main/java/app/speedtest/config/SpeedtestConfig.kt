/*
 * A caller overwrites fields as needed and then calls validate. validate stops at the first
 * failing require with an IllegalArgumentException that names the setting by its snake_case key.
 * Only the fields that validate reads are checked; timeouts, socket buffers and the boolean flags
 * are taken as set.
 */
package app.speedtest.config

/**
 * Settings of a LibreSpeed run: chunk sizes, streams, delays, timeouts (ms), socket buffers
 * (-1 = system default), error handling, durations (s), ping count and test order.
 */
class SpeedtestConfig {
    var dlChunkSize = 100
    var ulChunkSize = 20
    var dlParallelStreams = 3
    var ulParallelStreams = 3
    var dlStreamDelay = 300
    var ulStreamDelay = 300
    var dlGraceTime = 1.5
    var ulGraceTime = 1.5
    var dlConnectTimeout = 5000
    var dlSoTimeout = 10000
    var ulConnectTimeout = 5000
    var ulSoTimeout = 10000
    var pingConnectTimeout = 2000
    var pingSoTimeout = 5000
    var dlRecvBuffer = -1
    var dlSendBuffer = -1
    var ulRecvBuffer = -1
    var ulSendBuffer = -1
    var pingRecvBuffer = -1
    var pingSendBuffer = -1
    var errorHandlingMode = "attempt-restart"
    var timeDlMax = 15
    var timeUlMax = 15
    var enablePing = true
    var countPing = 10
    var telemetryExtra = ""
    var overheadCompensationFactor = 1.06
    var getIpIsp = true
    var getIpDistance = "km"
    var useMebibits = false
    var testOrder = "IP_D_U"

    /** Throws IllegalArgumentException for a value the test cannot run with; upper-cases testOrder. */
    fun validate() {
        require(dlChunkSize >= 1) { "dl_ckSize must be at least 1" }
        require(ulChunkSize >= 1) { "ul_ckSize must be at least 1" }
        require(dlParallelStreams >= 1) { "dl_parallelStreams must be at least 1" }
        require(ulParallelStreams >= 1) { "ul_parallelStreams must be at least 1" }
        require(dlStreamDelay >= 0) { "dl_streamDelay must be at least 0" }
        require(ulStreamDelay >= 0) { "ul_streamDelay must be at least 0" }
        require(dlGraceTime >= 0) { "dl_graceTime must be at least 0" }
        require(ulGraceTime >= 0) { "ul_graceTime must be at least 0" }
        // Mode strings are compared case-sensitively, so "Fail" is rejected.
        require(errorHandlingMode in listOf("fail", "attempt-restart", "must-restart")) {
            "errorHandlingMode must be fail, attempt-restart or must-restart"
        }
        require(timeDlMax >= 1) { "time_dl_max must be at least 1" }
        require(timeUlMax >= 1) { "time_ul_max must be at least 1" }
        require(countPing >= 1) { "count_ping must be at least 1" }
        require(overheadCompensationFactor >= 1) { "overheadCompensationFactor must be at least 1" }
        require(getIpDistance in listOf("no", "km", "mi")) { "getIP_distance must be no, km or mi" }
        // Both cases of the letters pass the pattern, and the upper-case form is stored, so
        // "ip_d_u" becomes "IP_D_U". An empty string also passes. Read testOrder only after
        // validate, since validate changes it.
        require(testOrder.matches(Regex("^[IP_DUipdu]*$"))) { "test_order must contain only I, P, D, U and _" }
        testOrder = testOrder.uppercase()
    }
}
