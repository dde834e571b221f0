/*
 * Carries the ids and flags for starting a mobile subscription, and each SerializedName repeats
 * its property name, so the JSON keys stay camelCase.
 */
package com.mirera.domain.model.subscription

import com.google.gson.annotations.SerializedName

/**
 * discountedPercentage and trialPeriodDays accept null, while both ids and both flags must be
 * given.
 */
data class MobileInitRequest(
    @SerializedName("packageId") val packageId: Int,
    @SerializedName("priceId") val priceId: Int,
    @SerializedName("isDiscounted") val isDiscounted: Boolean,
    @SerializedName("discountedPercentage") val discountedPercentage: Int?,
    @SerializedName("trialPeriodDays") val trialPeriodDays: Int?,
    @SerializedName("isReferralSubscription") val isReferralSubscription: Boolean
)
