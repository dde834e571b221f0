/*
 * Only the log text depends on kind; the check, the second disconnect and the stop are the same
 * for both values.
 */
package app.fraud

import app.vpn.VpnConnectionChecker
import com.bumptech.glide.f_2
import com.mirera.vgep.service.AiVpnTimerService

/**
 * Last step of an expired AI session, posted one second after the first disconnect: brings the
 * tunnel down if it is still up, then stops the timer service. [kind] 0 follows a cancelled
 * countdown, 1 a finished one.
 */
class DelayedDisconnectTask(private val service: AiVpnTimerService, private val kind: Int) : Runnable {
    override fun run() {
        // Only 0 reads as a cancel; any other kind, for example 2, is logged as timer finish.
        val trigger = if (kind == 0) "timer cancel" else "timer finish"
        try {
            if (VpnConnectionChecker.instance.isVpnConnected()) {
                f_2.logDebug(this, "${service.tag} VPN still up after $trigger, disconnecting again")
                AiVpnTimerService.disconnectVpn(service)
            }
        } catch (e: Exception) {
            f_2.logDebug(this, "${service.tag} Error in delayed disconnect after $trigger: ${e.message}")
        }
        // This call sits outside the try, so the service stops even when the check or the
        // disconnect throws.
        service.stopTimerService()
    }
}
