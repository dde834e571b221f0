/*
 * Wraps an approved-subscriptions reply, where the JSON key "data" fills the list and missing keys
 * leave fields null.
 */
package com.mirera.domain.model.subscription

import com.google.gson.annotations.SerializedName

data class GetApprovedSubscriptionsResponse(
    val status: String? = null,
    @SerializedName("data")
    val approvedSubscriptionDataList: List<ApprovedSubscriptionData>? = null,
    val code: Int? = null
)
