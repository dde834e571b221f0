/*
 * Turns each socket status collected from the fragment's view model into the chat status bar.
 * Every status passes the bar to showView and sets a label, and only the ready status later passes
 * it to hideView. Each branch ends with updateUIRecyclerViewPadding, so the message list spacing
 * follows the bar's new state. All view access goes through the nullable binding, so a status that
 * arrives while there is no view skips those steps.
 */
package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import app.socket2.ConnectingStatus
import app.socket2.DisconnectedStatus
import app.socket2.ErrorStatus
import app.socket2.IdleStatus
import app.socket2.NotReadyStatus
import app.socket2.ReadyStatus
import app.socket2.SocketStatus
import java.util.concurrent.TimeUnit

internal class ChatSocketStatusCollector(
    private val fragment: ChatFragment,
) : FlowCollector<SocketStatus> {
    override suspend fun emit(value: SocketStatus) {
        when (value) {
            // Because emit suspends during the one-second delay, the next status is not applied
            // until this branch has hidden the bar, so a later status cannot be overwritten by
            // this hide.
            ReadyStatus -> {
                fragment.binding?.statusBar?.let { com.bumptech.glide.f_2.showView(it) }
                fragment.binding?.statusText?.text = "Chat Ready"
                // Small delay to show success message before hiding
                delay(TimeUnit.SECONDS.toMillis(1L))
                fragment.binding?.statusBar?.let { com.bumptech.glide.f_2.hideView(it) }
                fragment.updateUIRecyclerViewPadding()
            }

            // Not-ready, connecting and idle statuses all show the same connecting label, and only
            // disconnected and error get their own text.
            NotReadyStatus -> {
                fragment.binding?.statusBar?.let { com.bumptech.glide.f_2.showView(it) }
                fragment.binding?.statusText?.text = "Connecting..."
                fragment.updateUIRecyclerViewPadding()
            }

            ConnectingStatus -> {
                fragment.binding?.statusBar?.let { com.bumptech.glide.f_2.showView(it) }
                fragment.binding?.statusText?.text = "Connecting..."
                fragment.updateUIRecyclerViewPadding()
            }

            DisconnectedStatus -> {
                fragment.binding?.statusBar?.let { com.bumptech.glide.f_2.showView(it) }
                fragment.binding?.statusText?.text = "Disconnected"
                fragment.updateUIRecyclerViewPadding()
            }

            ErrorStatus -> {
                fragment.binding?.statusBar?.let { com.bumptech.glide.f_2.showView(it) }
                fragment.binding?.statusText?.text = "Error"
                fragment.updateUIRecyclerViewPadding()
            }

            IdleStatus -> {
                fragment.binding?.statusBar?.let { com.bumptech.glide.f_2.showView(it) }
                fragment.binding?.statusText?.text = "Connecting..."
                fragment.updateUIRecyclerViewPadding()
            }
        }
    }
}
