// Stands in for the Hysteria2 client of the app's hysteria2 module (a Go core reached over JNI;
// neither the module's Kotlin front nor its native library is in the project). No core runs on this
// host, and nothing in the app starts one, so the stand-in reports it stopped and has no traffic
// counters; the Hysteria handshake worker then ends its monitoring as it does when Hysteria2 stops.
package com.mirera.hysteria2

object Hysteria2Server {

    /** Stops the core; nothing runs here, so there is nothing to stop. */
    fun stop() {}

    /** Clears the core's last error before a retry; no core here has one. */
    fun resetErrorState() {}

    /** Whether the Hysteria2 core is running. */
    fun isRunning(): Boolean = false

    /** The core's traffic counters as JSON `{rx, tx, last_rx}`, or null while no core runs. */
    fun getStats(): String? = null
}
