package app.vpn;

import android.util.Log;

import com.mirera.vgep.Application;
import com.bumptech.glide.f_2;

/**
 * Polls tunnel state in a single coroutine job; lock serialises starting so at most one loop runs.
 */
public final class RealTimeVpnMonitor {
    /**
     * Volatile so the loop sees a stop request made from another thread.
     */
    public volatile boolean monitoring;
    public boolean paused;
    public kotlinx.coroutines.Job monitorJob;
    public final in.t1_2 connectionState;
    public final Object lock;
    public final in.i1_2 connectionStatus;
    public final in.m1 connectionEvents;

    public RealTimeVpnMonitor() {
        // State starts as disconnected until the first poll reports otherwise.
        this.connectionState = in.n1_2.c(Boolean.FALSE);
        this.lock = new Object();
        this.connectionStatus = new in.i1_2(this.connectionState);
        this.connectionEvents = in.n1_2.b(0, 0, 6);
    }

    /**
     * Any exception while querying the backend is logged and treated as disconnected, so callers
     * never see it.
     */
    public static boolean isVpnConnected() {
        try {
            final f7.h_2 vpnManager = Application.Companion.get().backend;
            if (vpnManager != null) {
                final f7.q_2 connectionInfo = vpnManager.e;
                if (connectionInfo != null && vpnManager.a(connectionInfo) == f7.p_2.UP) {
                    return true;
                }
            }
            return false;
        }
        catch (Exception ex) {
            aa.c_2.w("Exception checking VPN connection: ", ex.getMessage(), "RealTimeVpnMonitor");
            return false;
        }
    }

    public static void startMonitoring(final RealTimeVpnMonitor realTimeVpnMonitor) {
        final Object lock = realTimeVpnMonitor.lock;
        // Checking and replacing the job under one lock keeps two concurrent starts from both
        // launching loops.
        synchronized (lock) {
            // A start is ignored only when monitoring is flagged and the job is still active; a
            // finished job is replaced.
            if (realTimeVpnMonitor.monitoring) {
                final kotlinx.coroutines.Job monitorJob = realTimeVpnMonitor.monitorJob;
                if (monitorJob != null && monitorJob.isActive()) {
                    Log.d("RealTimeVpnMonitor", "Monitoring already active, ignoring start request");
                    return;
                }
            }
            final kotlinx.coroutines.Job monitorJob2 = realTimeVpnMonitor.monitorJob;
            if (monitorJob2 != null) {
                if (monitorJob2.isActive()) {
                    // A stale active job is cancelled before the new one starts so two loops never
                    // poll at once.
                    monitorJob2.b(null);
                    Log.d("RealTimeVpnMonitor", "Monitoring job cancelled");
                }
                realTimeVpnMonitor.monitorJob = null;
            }
            // The logged 1000 ms interval is a literal here and must be kept in step with the
            // loop's own delay.
            Log.d("RealTimeVpnMonitor", "Starting VPN connection monitoring with interval: " + 1000L + "ms");
            realTimeVpnMonitor.monitorJob = fn.e0_2.w(f_2.W(realTimeVpnMonitor), null, null, new VpnMonitorLoop(realTimeVpnMonitor, null), 3);
        }
    }
}
