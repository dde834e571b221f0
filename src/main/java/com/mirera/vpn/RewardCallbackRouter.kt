/*
 * Adapts a single-argument callback into RewardCallbacks: the fixed kind picks reward or error
 * handling, and either path clears the shared isPending flag before notifying.
 */
package com.mirera.vpn

import app.vpn.RewardTimePeriod

// Kinds 0 and 2 forward a reward period, the others an error reason.
class RewardCallbackRouter(val callbacks: RewardCallbacks, val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                // A wrong argument type throws ClassCastException here, so isPending is left
                // unchanged.
                val rewardTimePeriod = arg as RewardTimePeriod
                // Cleared even when onRewarded is null, so the pending state ends without a
                // listener.
                callbacks.isPending.value = false
                callbacks.onRewarded?.invoke(rewardTimePeriod)
            }

            1 -> {
                val reason = arg as AdLoadError
                callbacks.isPending.value = false
                callbacks.onError?.invoke(reason)
            }

            2 -> {
                val rewardTimePeriod = arg as RewardTimePeriod
                callbacks.isPending.value = false
                callbacks.onRewarded?.invoke(rewardTimePeriod)
            }

            else -> {
                // Any kind besides 0, 1 and 2, such as 3 or -1, also lands here.
                val reason = arg as AdLoadError
                callbacks.isPending.value = false
                callbacks.onError?.invoke(reason)
            }
        }
    }
}
