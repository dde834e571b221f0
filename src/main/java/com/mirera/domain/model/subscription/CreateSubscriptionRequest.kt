/*
 * Carries the body for creating a subscription, with each property mapped to a snake_case JSON
 * key; only the plan id is required.
 */
package com.mirera.domain.model.subscription

import com.google.gson.annotations.SerializedName

data class CreateSubscriptionRequest(
    @SerializedName("subscription_plan_id")
    val subscriptionPlanId: String,
    @SerializedName("payment_method_id")
    val paymentMethodId: String? = null,
    @SerializedName("discount_code")
    val discountCode: String? = null,
    @SerializedName("referral_code")
    val referralCode: String? = null,
)
