/*
 * Forwards each VPN connection flag to the fragment's view update, logging the value first.
 * Failures are logged and sent to the crash reporter rather than ending the collection, while
 * cancellation is rethrown.
 */
package com.mirera.vgep.fragment.chat

import com.bumptech.glide.f_2
import crash.CrashReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException

class VpnConnectionStateCollector(
    private val scope: CoroutineScope,
    private val fragment: ChatFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        try {
            f_2.logDebug(scope, "${fragment.TAG} VPN connection state flow update: $value")
            fragment.updateViewsBasedOnVpnState(value)
        } catch (e: CancellationException) {
            f_2.logError(scope, e)
            // Rethrown so the collecting coroutine still stops when it is cancelled.
            throw e
        } catch (e: Exception) {
            f_2.logError(scope, e)
            try {
                // Any failure of the reporter itself is swallowed, so emit never throws here.
                CrashReporter.getInstance().recordException(e)
            } catch (ignore: Exception) { }
        }
    }
}
