/*
 * Runs one of two jobs on target, chosen by kind: 12 ends a VPN session timer service, and 14
 * refreshes the active rows of a SessionAdapter and then reschedules itself. Any other kind throws
 * IllegalArgumentException when run.
 */
package app.task

import android.os.Bundle
import app.adapters.SessionAdapter
import com.mirera.vgep.Application
import com.mirera.vgep.service.VpnSessionTimerService
import shared.backend.TunnelState

/** Runnable that performs one of several small tasks on [target], selected by [kind]. */
public class TaskRunner(public val target: Any?, public val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            12 -> {
                val service = target as VpnSessionTimerService
                // Only an expired session brings the tunnel down and records the analytics event;
                // stopSession below runs in either case.
                if (service.isSessionExpired()) {
                    val timerService = target as VpnSessionTimerService
                    // Any exception from the backend or analytics calls is logged and swallowed,
                    // so stopSession is still reached.
                    try {
                        com.bumptech.glide.f_2.logDebug(timerService,
                                " VpnSessionTimerService Disconnecting VPN due to timer expiry")
                        val backend = Application.instance.container().tunnelBackend
                        // A missing backend or current tunnel skips the state change, but the
                        // event is still logged.
                        if (backend != null) {
                            val tunnel = backend.currentTunnel
                            if (tunnel != null) {
                                backend.setState(tunnel, TunnelState.DOWN, null)
                            }
                        }
                        val logger = timerService.logAnalytics
                        val bundle = Bundle()
                        bundle.putString("reason", "Timer expired")
                        bundle.putString("description", "VPN turned off automatically due to session timer expiry")
                        bundle.putString("context", "VpnSessionTimerService")
                        logger.logEvent("vpn_turned_off", bundle)
                    } catch (e: Exception) {
                        com.bumptech.glide.f_2.logDebug(timerService,
                                " VpnSessionTimerService Error disconnecting VPN: " + e.message)
                    }
                }
                (target as VpnSessionTimerService).stopSession()
            }
            14 -> {
                val adapter = target as SessionAdapter
                val itemCount = adapter.itemCount
                // Rows are notified one at a time, so only entries whose isActive flag is set are
                // rebound.
                for (i in 0 until itemCount) {
                    if (adapter.currentList[i].isActive) {
                        adapter.notifyItemChanged(i)
                    }
                }
                // Reposts this same runnable after 5000 ms, so the refresh repeats until it is
                // removed from the handler.
                adapter.handler.postDelayed(this, 5000L)
            }
            else -> throw IllegalArgumentException("Unknown task kind " + kind)
        }
    }
}
