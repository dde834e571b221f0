/*
 * Reacts to the server loading flag. When it is true, a toast names the target server. A pending
 * bot message starts the chat view model's regenerate cycle, the VPN controller reconnects, and
 * the flag is set back to false. False values do nothing.
 */
package com.mirera.vgep.fragment.chat

import android.widget.Toast
import com.mirera.vgep.R
import com.bumptech.glide.f_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ServerChangesCollector(
    private val fragment: ChatFragment,
    private val scope: CoroutineScope
) : FlowCollector<Boolean> {

    override suspend fun emit(loading: Boolean) {

        if (loading) {

            // Falls back to a fixed label when no server is selected, so a null name puts
            // "selected server" into the message.
            val currentServerName =
                fragment.serverViewModel.selectedServerNameView.value
                    ?: "selected server"

            val message = fragment.getString(
                R.string.server_switch_message,
                currentServerName
            )

            Toast.makeText(
                fragment.context,
                message,
                Toast.LENGTH_SHORT
            ).show()

            f_2.logDebug(
                scope,
                "${fragment.TAG} Starting server switch to: $currentServerName"
            )

            // The regenerate cycle starts only when a bot message is still pending; otherwise the
            // switch goes straight to reconnecting.
            if (fragment.chatViewModel.pendingBotMessage != null) {

                f_2.logDebug(
                    scope,
                    "${fragment.TAG} Have pending message, showing switching server placeholder"
                )

                fragment.chatViewModel.startRegenerateCycle()
            }

            fragment.vpnController.reconnect()

            // The loading flag is cleared only after reconnect() has been called.
            fragment.serverViewModel.setLoading(false)
        }
    }
}
