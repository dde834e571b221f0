/*
 * Turns each retry state into a status bar update. The bar is passed to f_2.hideView for the idle
 * state and to f_2.showView for every other state. A matching message is written to the status
 * text, and then the fragment recalculates the recycler view padding. Every binding access is
 * null-safe, so a missing binding skips those view writes.
 */
package com.mirera.vgep.fragment.chat

import com.bumptech.glide.f_2
import kotlinx.coroutines.flow.FlowCollector
import retry.RetryFailed
import retry.RetryIdle
import retry.RetryInProgress
import retry.RetryScheduled
import retry.RetryState
import retry.RetrySucceeded

class RetryStateCollector(
    private val fragment: ChatFragment
) : FlowCollector<RetryState> {

    override suspend fun emit(state: RetryState) {

        // The when is used as a value, so each new RetryState subtype needs its own branch. For
        // example, a RetryScheduled value shows the bar with "Retry scheduled, please wait".
        val text = when (state) {

            RetryIdle -> {
                fragment.binding?.statusBar?.let { f_2.hideView(it) }
                ""
            }

            is RetryInProgress -> {
                fragment.binding?.statusBar?.let { f_2.showView(it) }
                "Retrying your request…"
            }

            is RetryScheduled -> {
                fragment.binding?.statusBar?.let { f_2.showView(it) }
                "Retry scheduled, please wait"
            }

            is RetrySucceeded -> {
                fragment.binding?.statusBar?.let { f_2.showView(it) }
                "Your request was retried successfully"
            }

            is RetryFailed -> {
                fragment.binding?.statusBar?.let { f_2.showView(it) }
                "We couldn’t retry your request"
            }
        }

        // The idle branch yields an empty string, so the text is cleared whenever the bar is
        // hidden.
        fragment.binding?.statusText?.text = text

        // Runs after every state, idle included, because the bar's visibility may have just
        // changed.
        fragment.updateUIRecyclerViewPadding()
    }
}
