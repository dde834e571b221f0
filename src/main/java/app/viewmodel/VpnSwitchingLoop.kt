/*
 * Every 2.5 seconds, swaps the "connecting_vpn_placeholder" chat message for the next
 * server-switching text and advances the view model's connectingCycleCount. It stops when the VPN
 * connects, the placeholder is gone, or the time limit passes. Every exit cancels the given scope,
 * and the loop then sees this through isActive.
 */
package app.viewmodel

import android.util.Log
import app.vpn.VpnConnectionChecker
import com.mirera.domain.model.ChatMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class VpnSwitchingLoop(
    private val scope: CoroutineScope,
    private val chatViewModel: ChatViewModel,
) {

    suspend fun run() {
        val startTime = System.currentTimeMillis()
        val timeoutMillis = 12000L
        val delayMs = 2500L
        if (!scope.isActive) return
        var switchingMessages = chatViewModel.serverSwitchingMessages()
        delay(delayMs)
        while (true) {
            val elapsed = System.currentTimeMillis() - startTime
            // The first delay comes before the loop, so passes run near 2.5, 5, 7.5 and 10 s, and
            // the pass near 12.5 s is the first past the limit.
            if (elapsed > timeoutMillis) {
                com.bumptech.glide.f_2.logDebug(
                    scope,
                    "Northwind/ui/ChatViewModel VPN switching server timeout after 10 seconds",
                )
                chatViewModel.showConnectionError()
                scope.cancel()
                break
            }
            val messages = chatViewModel.messagesFlow.value
            val index = messages.indexOfFirst { it.id == "connecting_vpn_placeholder" }
            if (index != -1) {
                // The modulo keeps the index in range even if the list size changed between
                // passes; e.g. a count of 5 with 3 texts picks entry 2.
                val cycleIndex = chatViewModel.connectingCycleCount % switchingMessages.size
                val newMessage = ChatMessage(
                    switchingMessages[cycleIndex],
                    false,
                    id = "connecting_vpn_placeholder",
                )
                chatViewModel.replaceMessageAt(index, newMessage)
                // Wraps to 0 after the last entry, so with 3 texts the count runs 0, 1, 2, 0.
                chatViewModel.connectingCycleCount = if (cycleIndex == switchingMessages.size - 1) 0 else chatViewModel.connectingCycleCount + 1
                Log.d(
                    "Northwind/ui/ChatViewModel",
                    "Updated switching server message: ${newMessage.message}, listSize=${chatViewModel.messagesFlow.value.size}, index=$index",
                )
            } else {
                // The placeholder is gone, so the loop has nothing left to update
                scope.cancel()
            }
            // The pending bot message is delivered before the connecting cycle restarts, and
            // cancelling the scope lets the isActive check below end the loop.
            if (VpnConnectionChecker.instance.isVpnConnected()) {
                chatViewModel.deliverPendingBotMessage()
                chatViewModel.startConnectingCycle()
                scope.cancel()
            }
            if (!scope.isActive) break
            switchingMessages = chatViewModel.serverSwitchingMessages()
            delay(delayMs)
        }
    }
}
