/*
 * Enforces the order of a LibreSpeed setup: configuration only before any server is added, servers
 * only until selection starts, and one selection run per instance. Every check and change of state
 * and testPoints takes the lock. selectServer hands a snapshot of the points, together with this
 * object, to a ServerSelector that runs outside the lock.
 */
package app.serverselect

import app.speedtest.config.SpeedtestConfig
import app.speedtest.config.TelemetryConfig
import app.speedtest.model.LibreServer

/**
 * A LibreSpeed session up to server selection. state: 0 configuring, 1 test points added,
 * 2 selecting, 3 server selected; changed only under [lock].
 */
class SelectionState {
    @JvmField val lock = Any()
    @JvmField var state = 0
    @JvmField var telemetry = TelemetryConfig()
    /**
     * Volatile, so a write from another thread is seen by readers that do not take the lock.
     */
    @JvmField @Volatile var bestServer: LibreServer? = null
    private var config = SpeedtestConfig()
    private val testPoints = ArrayList<LibreServer>()

    fun configure(config: SpeedtestConfig) {
        synchronized(lock) {
            if (state != 0) throw IllegalStateException("Cannot change config at this moment")
            this.config = config
        }
    }

    fun addServers(servers: Array<LibreServer>) {
        synchronized(lock) {
            for (server in servers) {
                // The first server moves the state from 0 to 1. An empty array leaves it
                // unchanged, so selectServer still refuses to run with no test points.
                if (state == 0) state = 1
                if (state > 1) throw IllegalStateException("Cannot add test points at this moment")
                testPoints.add(server)
            }
        }
    }

    /**
     * Returns a copy, so callers cannot change the list of test points.
     */
    fun servers(): Array<LibreServer> = synchronized(lock) { testPoints.toTypedArray() }

    /** Pings every test point and reports the fastest to [callback] from a ping thread. */
    fun selectServer(callback: ServerSelectionCallback) {
        val selector = synchronized(lock) {
            if (state == 0) throw IllegalStateException("No test points added")
            if (state == 2) throw IllegalStateException("Server selection is in progress")
            if (state > 2) throw IllegalStateException("Server already selected")
            state = 2
            // The snapshot is taken under the lock. From here on, state 2 makes addServers throw.
            ServerSelector(this, testPoints.toTypedArray<LibreServer?>(), config.pingConnectTimeout, callback)
        }
        // Started after the synchronized block, so the lock is not held while pinging.
        selector.start()
    }
}
