/*
 * Tracks whether the backend's VPN tunnel is up and runs a background coroutine that publishes
 * connection state. isVpnConnected polls the backend once, while startMonitoring, holding lock,
 * cancels any earlier job before launching a new VpnMonitorLoop in the application scope. State is
 * exposed as a read-only StateFlow and as a SharedFlow of change events.
 */
package app.vpn;

import android.util.Log;

import com.mirera.vgep.Application;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlin.coroutines.EmptyCoroutineContext;

import shared.backend.ConnectionInfo;
import shared.backend.TunnelManager2;
import shared.backend.TunnelState;

public final class RealTimeVpnMonitor {
    /**
     * Volatile so a write on one thread is seen by readers on others without taking lock;
     * startMonitoring trusts it only together with the job's isActive.
     */
    public volatile boolean monitoring;
    public boolean paused;
    /**
     * The state last emitted on connectionEvents; the loop emits only when a poll differs from it.
     */
    public boolean lastConnected;
    public kotlinx.coroutines.Job monitorJob;
    public final MutableStateFlow<Boolean> connectionState;
    public final Object lock;
    public final StateFlow<Boolean> connectionStatus;
    public final MutableSharedFlow<Boolean> connectionEvents;

    public RealTimeVpnMonitor() {
        this.connectionState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.lock = new Object();
        // Read-only view of connectionState, so outside code can observe the value but not set it.
        this.connectionStatus = FlowKt.asStateFlow(this.connectionState);
        // No replay and no buffer: emit suspends until every current subscriber takes the value,
        // and a value emitted with no subscribers is dropped.
        this.connectionEvents = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    }

    /**
     * True only when the backend exists, has an active tunnel and that tunnel's state is UP; any
     * exception on the way is logged and reported as false.
     */
    public static boolean isVpnConnected() {
        try {
            final TunnelManager2 vpnManager = Application.Companion.get().backend;
            if (vpnManager != null) {
                final ConnectionInfo connectionInfo = vpnManager.getActiveTunnel();
                if (connectionInfo != null && vpnManager.getState(connectionInfo) == TunnelState.UP) {
                    return true;
                }
            }
            return false;
        }
        catch (Exception ex) {
            Log.e("RealTimeVpnMonitor", "Exception checking VPN connection: " + ex.getMessage());
            return false;
        }
    }

    public static void startMonitoring(final RealTimeVpnMonitor realTimeVpnMonitor) {
        final Object lock = realTimeVpnMonitor.lock;
        synchronized (lock) {
            // Only a running job counts: if monitoring is set but the job is null or finished,
            // control falls through and a new job is started.
            if (realTimeVpnMonitor.monitoring) {
                final kotlinx.coroutines.Job monitorJob = realTimeVpnMonitor.monitorJob;
                if (monitorJob != null && monitorJob.isActive()) {
                    Log.d("RealTimeVpnMonitor", "Monitoring already active, ignoring start request");
                    return;
                }
            }
            // A leftover job is cancelled if still active and then dropped; for example,
            // monitoring false with an active job ends here with that job cancelled and replaced.
            final kotlinx.coroutines.Job monitorJob2 = realTimeVpnMonitor.monitorJob;
            if (monitorJob2 != null) {
                if (monitorJob2.isActive()) {
                    monitorJob2.cancel((java.util.concurrent.CancellationException) null);
                    Log.d("RealTimeVpnMonitor", "Monitoring job cancelled");
                }
                realTimeVpnMonitor.monitorJob = null;
            }
            Log.d("RealTimeVpnMonitor", "Starting VPN connection monitoring with interval: " + 1000L + "ms");
            realTimeVpnMonitor.monitorJob = BuildersKt.launch(Application.Companion.get().getApplicationScope(), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new VpnMonitorLoop(realTimeVpnMonitor));
        }
    }
}
