/*
 * Applies each remote force-free-trial result to the subscription screen. Loading is ignored, and
 * an error only clears the flag. A success stores the flag, sets the free trial container's
 * visibility and then refreshes the subscription UI.
 */
package app.ui.handlers

import android.view.View
import com.mirera.data.remote.config.ResponseResult
import com.mirera.vgep.activity.SubscriptionActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionStatusCollector(private val activity: SubscriptionActivity, private val scope: CoroutineScope) : FlowCollector<ResponseResult<Boolean>> {
    override suspend fun emit(result: ResponseResult<Boolean>) {
        when (result) {
            ResponseResult.Loading -> Unit
            is ResponseResult.Error -> {
                // The UI is not refreshed on error, so the container keeps its last visibility.
                activity.isForceFreeTrialEnabled = false
            }
            is ResponseResult.Success -> {
                val str = "SubscriptionActivity subscription activity check: " + result.data
                com.bumptech.glide.f_2.logDebug(scope, str)
                activity.isForceFreeTrialEnabled = result.data
                val manager = activity.sharedPreferenceManager()
                if (manager != null) {
                    val subscriptionBinding = activity.binding
                    if (subscriptionBinding != null) {
                        val layoutFreeTrialContainer = subscriptionBinding.layoutFreeTrialContainer
                        // Only users with no active and no past subscription depend on the flag:
                        // true hides the container and false shows it. Anyone else always sees it.
                        if (!manager.getIsSubscriptionActive() && !manager.hasHistoricalSubscriptions()) {
                            com.bumptech.glide.f_2.logDebug(activity, "SubscriptionActivity ForceFreeTrialEnabled: " + activity.isForceFreeTrialEnabled)
                            if (activity.isForceFreeTrialEnabled) {
                                layoutFreeTrialContainer.setVisibility(View.GONE)
                            } else {
                                layoutFreeTrialContainer.setVisibility(View.VISIBLE)
                            }
                        } else {
                            layoutFreeTrialContainer.setVisibility(View.VISIBLE)
                        }
                    }
                }
                // Runs for every success, even when the preference manager or binding is null and
                // the visibility step was skipped.
                activity.updateSubscriptionUi()
            }
        }
    }
}
