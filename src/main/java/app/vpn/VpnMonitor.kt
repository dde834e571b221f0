/*
 * Watches the tunnel state with a polling loop and reports only changes, to a replaceable
 * listener, on the main thread.
 */
package app.vpn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Polls the tunnel once a second on [scope] and tells [listener], on the main thread, each time the
 * connection goes up or down (and once at start).
 */
class VpnMonitor(private val scope: CoroutineScope) {
    /**
     * Volatile because the loop reads it on a background thread while callers set it from
     * elsewhere; a null listener skips the report.
     */
    @Volatile
    var listener: VpnStatusListener? = null
    private var job: Job? = null

    fun start() {
        // Cancels any earlier loop, so repeated start calls leave a single poller.
        job?.cancel()
        job = scope.launch(Dispatchers.Default) {
            var last: Boolean? = null
            while (isActive) {
                val connected = RealTimeVpnMonitor.isVpnConnected()
                if (connected != last) {
                    last = connected
                    withContext(Dispatchers.Main) { listener?.onVPNConnectionStatusChanged(connected) }
                }
                delay(1000)
            }
        }
    }
}
