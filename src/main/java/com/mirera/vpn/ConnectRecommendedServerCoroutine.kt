package com.mirera.vpn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.viewmodel.TaskDispatcher

private var aiTimerListener: Any? = null
private var aiTimerBaseListener: Any? = null

@Suppress("UNCHECKED_CAST")
private fun <T> baseAiTimerListener(current: T): T =
    if (current != null && current === aiTimerListener) aiTimerBaseListener as T else current

private fun recordAiTimerListener(installed: Any?, base: Any?) {
    aiTimerListener = installed
    aiTimerBaseListener = base
}

/**
 * Connects to the recommended server and starts the AI timer flow once the VPN is up.
 * If the VPN is already connected, only the loading state is refreshed.
 */
suspend fun VpnController.connectRecommendedServerWithAiTimer(
    scope: CoroutineScope,
    onAdShow: (String) -> Unit, // called with an error message when connecting fails
    forcedDefaultTimerDuration: Double,
    getAiMaxDuration: TaskDispatcher,
) {
    try {
        val viewModel = serverViewModel
        val recommendedServerName = viewModel.selectedServerName.value
        val recommendedServerUrl = viewModel.selectedServerUrl.value
        val resolvedServerName = recommendedServerName ?: "Unknown Server"

        // Without a URL there is nothing to connect to. It returns without calling onAdShow.
        if (recommendedServerUrl == null) {
            return
        }

        // Set up callback for under-the-hood VPN connection start
        val previousCallback = baseAiTimerListener(connectionManager.onVpnStateChanged)

        // The new listener wraps the old one instead of replacing it, so earlier listeners still
        // fire. A listener added by an earlier call of this function is replaced, not wrapped.
        connectionManager.setOnVpnStateChanged { connected ->

            // Keep the previously installed listener informed
            previousCallback?.invoke(connected)

            if (connected) {
                // The timer is launched on every connected event, not only the first.
                scope.launch {
                    startAiTimerWithAd(
                        resolvedServerName,
                        forcedDefaultTimerDuration,
                        getAiMaxDuration,
                        onAdShow,
                    )
                }
            }
        }
        recordAiTimerListener(connectionManager.onVpnStateChanged, previousCallback)

        // Check if already connected
        if (isVpnConnected()) {
            // Setting loadingFlow to false and then true makes the value change even when it was
            // already true.
            viewModel.setLoading(true)
            viewModel.loadingFlow.value = false
            viewModel.loadingFlow.value = true
            return
        }

        // Connect to VPN first (keeps service alive during ad)
        toggleVpnConnection(initialConnection = false)
    } catch (e: Exception) {
        // Any exception reaches the caller only as a message through onAdShow.
        scope.logDebug("Mirera/ui/VpnController Error in connectToRecommendedServerWithAiTimer: ${e.message}")
        onAdShow.invoke("Error connecting to server: ${e.message}")
    }
}
