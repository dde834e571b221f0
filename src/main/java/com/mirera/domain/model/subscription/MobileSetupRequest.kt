/*
 * Holds the chosen plan id plus optional discount and referral codes for a Gson-mapped request.
 */
package com.mirera.domain.model.subscription

import com.google.gson.annotations.SerializedName

data class MobileSetupRequest(
    @SerializedName("subscription_plan_id")
    val subscriptionPlanId: String,
    @SerializedName("discount_code")
    val discountCode: String? = null,
    @SerializedName("referral_code")
    val referralCode: String? = null
)
