/*
 * Suspends while collecting the force-free-trial flag flow, passing each emitted result to
 * SubscriptionStatusCollector.
 */
package app.ui.handlers

import com.mirera.vgep.activity.SubscriptionActivity
import kotlinx.coroutines.CoroutineScope

suspend fun checkSubscription(activity: SubscriptionActivity, scope: CoroutineScope) {
    activity.remoteConfigManager.isForceFreeTrialEnabledState().collect(SubscriptionStatusCollector(activity, scope))
}
