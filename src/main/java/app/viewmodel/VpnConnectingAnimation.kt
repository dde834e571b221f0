/*
 * Animates the VPN connecting placeholder in the chat list, swapping its text every 2.5 seconds
 * from connectingMessages(). It stops on a timeout, when the placeholder is gone, or when the VPN
 * reports connected. On connect it delivers the pending reply and calls startConnectingCycle
 * before cancelling the given scope. serverCycleCount holds the text position between passes.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import app.vpn.VpnConnectionChecker

internal suspend fun ChatViewModel.vpnConnectingAnimation(scope: kotlinx.coroutines.CoroutineScope) {
    val startTime = System.currentTimeMillis()
    val maxConnectTimeMs = 12_000L  // 12 seconds timeout
    val delayDuration = 2500L

    while (scope.isActive) {
        val currentMessages = connectingMessages()
        kotlinx.coroutines.delay(delayDuration)

        // Check for timeout
        val elapsedTime = System.currentTimeMillis() - startTime
        // The check runs after each 2.5 s delay, so the 12 s limit is first exceeded on the fifth
        // pass, near 12.5 s. The connection error is then shown and the loop exits.
        if (elapsedTime > maxConnectTimeMs) {
            scope.cancel("Sampleapp/ui/ChatViewModel VPN connection timeout after 10 seconds")
            showConnectionError()
            scope.cancel()
            break
        }

        // Find the connecting message placeholder by its ID
        fun findConnectingIndex(): Int = messagesFlow.value.indexOfFirst { it.id == "connecting_vpn_placeholder" }

        val index = findConnectingIndex()
        if (index != -1) {
            // With three texts the indices run 0, 1, 2, 0 and so on. Reaching the last text resets
            // the counter and does not end the animation.
            val messageIndex = serverCycleCount % currentMessages.size
            val loadingText = currentMessages[messageIndex]
            val loadingMessage =
                ChatMessage(loadingText, false, id = "connecting_vpn_placeholder")
            replaceMessageAt(index, loadingMessage)
            if (messageIndex == currentMessages.size - 1) {
                serverCycleCount = 0
            } else {
                serverCycleCount++
            }
            android.util.Log.d(
                "Sampleapp/ui/ChatViewModel",
                "Updated connecting VPN message: ${loadingMessage.message}, listSize=${messagesFlow.value.size}, index=$index"
            )
        } else {
            // Connecting placeholder no longer exists - stop waiting
            scope.cancel()
        }

        // Check VPN connection state
        if (VpnConnectionChecker.instance.isVpnConnected()) {
            // Deliver the pending assistant reply
            deliverPendingBotMessage()

            startConnectingCycle()

            // Stop the animation once we've reached the "connected" state
            scope.cancel()
        }
    }
}
