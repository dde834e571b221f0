/*
 * Refreshes the subscribe button and plan display after a 500 ms pause, first checking that the
 * activity is still alive. The button stays enabled unless the selected plan is the product the
 * billing provider reports as active and preferences confirm an active subscription.
 */
package app.ui.handlers

import android.view.View
import app.billing.BillingProviderImpl
import com.mirera.domain.model.SubscriptionStatus
import com.mirera.vgep.R
import com.mirera.vgep.activity.SubscriptionActivity
import kotlinx.coroutines.delay

suspend fun updateSubscriptionButton(activity: SubscriptionActivity) {
    delay(500L)
    // The activity may finish or be destroyed during the delay, and in that case its views are not
    // touched.
    if (activity.isFinishing || activity.isDestroyed) return
    activity.loadPlans()
    activity.binding?.let {
        val subscribeCard = it.subscribeCard
        // This code only ever shows the free trial container; it never hides it.
        if ((activity.billingProvider() as BillingProviderImpl).isFreeTrialAvailable() || (activity.billingProvider() as BillingProviderImpl).isIntroOfferAvailable()) {
            it.layoutFreeTrialContainer.setVisibility(View.VISIBLE)
        }
        activity.updateSubscriptionUi()
        val billingArg = (activity.billingProvider() as BillingProviderImpl).activeProductId()
        if (activity.selectedPlan?.productId != billingArg) {
            subscribeCard.isEnabled = true
            subscribeCard.setCardBackgroundColor(activity.getResources().getColor(R.color.sky_blue_light, null))
        } else {
            // A null preference manager gives null here, which fails the == true check and leaves
            // the button enabled.
            val statusManager = activity.sharedPreferenceManager()?.getIsSubscriptionActive()
            if (statusManager == true && activity.sharedPreferenceManager()?.getSubscriptionStatus() == SubscriptionStatus.ACTIVE) {
                subscribeCard.isEnabled = false
                subscribeCard.setCardBackgroundColor(activity.getResources().getColor(R.color.sky_blue_light_disabled, null))
            } else {
                subscribeCard.isEnabled = true
                subscribeCard.setCardBackgroundColor(activity.getResources().getColor(R.color.sky_blue_light, null))
            }
        }
    }
    activity.updatePlanSelection()
    activity.updatePrices()
}
