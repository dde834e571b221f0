/*
 * Polls the VPN connection once a second for as long as the given scope is active. Each result is
 * written to the monitor's connectionState, and it is emitted to connectionEvents only when it
 * differs from lastConnected. The monitor's monitoring flag is true while the loop runs and is
 * reset however the loop ends.
 */
package app.vpn

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class VpnMonitorLoop(private val monitor: RealTimeVpnMonitor) : suspend (CoroutineScope) -> Unit {

    // Polls the VPN state every second while the scope is active.
    override suspend fun invoke(scope: CoroutineScope) {
        monitor.monitoring = true
        try {
            while (scope.isActive) {
                try {
                    val connected = RealTimeVpnMonitor.isVpnConnected()
                    monitor.connectionState.value = connected
                    if (connected != monitor.lastConnected) {
                        Log.d("RealTimeVpnMonitor", "VPN connection state changed: " + connected)
                        monitor.connectionEvents.emit(connected)
                        monitor.lastConnected = connected
                    }
                } catch (e: Exception) {
                    // A failed check is logged and polling continues.
                    Log.e("RealTimeVpnMonitor", "Error checking VPN connection: " + e.message)
                }
                delay(1000L)
            }
        } finally {
            monitor.monitoring = false
            Log.d("RealTimeVpnMonitor", "VPN monitoring ended")
        }
    }
}
