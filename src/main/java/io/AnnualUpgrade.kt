package io

import android.app.Activity
import app.billing.BillingProvider

/** Play Billing's "with time proration" replacement mode: the unused monthly time is credited. */
private const val WITH_TIME_PRORATION = 1

/** Moves a monthly subscriber to the yearly plan through a Play Billing upgrade purchase. */
fun startAnnualUpgradePurchase(billingProvider: BillingProvider, activity: Activity) =
    billingProvider.upgradeSubscription(
        activity, "yearly_subscription_plan", "monthly_subscription_plan", WITH_TIME_PRORATION,
    )
