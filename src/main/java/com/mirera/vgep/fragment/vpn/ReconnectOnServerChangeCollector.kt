/*
 * For each flag, refreshes the fragment's VPN status UI, reconnects only when the flag is true,
 * then clears the server view model's loading state.
 */
package com.mirera.vgep.fragment.vpn

import com.bumptech.glide.f_2
import crash.CrashReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException

class ReconnectOnServerChangeCollector(
    private val scope: CoroutineScope,
    private val fragment: VpnConnectionFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        try {
            f_2.logDebug(scope, "${fragment.TAG} handleReconnectOnServerChange, shouldReconnect: $value")
            fragment.initVpnStatusUI()
            if (value) {
                fragment.vpnController.reconnect()
            }
            fragment.serverViewModel.setLoading(false)
        } catch (e: CancellationException) {
            f_2.logError(scope, e)
            throw e
        } catch (e: Exception) {
            f_2.logError(scope, e)
            CrashReporter.getInstance().recordException(e)
        }
    }
}
