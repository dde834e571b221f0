/*
 * Each status emission, whatever its value, triggers one refresh of the fragment's advanced
 * protection label.
 */
package com.mirera.vgep.fragment.vpn

import com.bumptech.glide.f_2
import crash.CrashReporter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that refreshes the advanced protection label whenever the Hysteria status changes,
 * reporting any error.
 */
internal class HysteriaStatusCollector(
    private val scope: CoroutineScope,
    private val fragment: VpnConnectionFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(isHysteria: Boolean) {
        try {
            fragment.updateAdvancedProtectionLabel()
        } catch (e: CancellationException) {
            f_2.logError(scope, e)
            throw e
        } catch (e: Exception) {
            f_2.logError(scope, e)
            try {
                CrashReporter.getInstance().recordException(e)
            } catch (ex: Exception) {
            }
        }
    }
}
