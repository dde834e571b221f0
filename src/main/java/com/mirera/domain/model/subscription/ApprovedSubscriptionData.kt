package com.mirera.domain.model.subscription

import com.google.gson.annotations.SerializedName

// ✅ Subscription Info Model
data class ApprovedSubscriptionData(
    val id: Int? = null,

    @SerializedName("subscriptions_id")
    val subscriptionsId: String? = null,

    @SerializedName("startDate")
    val startDate: String? = null,

    @SerializedName("endDate")
    val endDate: String? = null,

    val status: String? = null,

    @SerializedName("billingPeriod")
    val billingPeriod: String? = null,

    @SerializedName("stripeDiscountId")
    val stripeDiscountId: String? = null,

    @SerializedName("couponId")
    val couponId: String? = null,

    // Discount fields
    @SerializedName("discountAmount")
    val discountAmount: String? = null,

    @SerializedName("discountPercent")
    val discountPercent: String? = null,

    @SerializedName("discountDurationMonths")
    val discountDurationMonths: Int? = null,

    @SerializedName("discountEndsAt")
    val discountEndsAt: String? = null,

    @SerializedName("discountDescription")
    val discountDescription: String? = null,

    // Related nested objects
    @SerializedName("package")
    val packageInfo: ApprovedPackageInfo? = null,

    val price: ApprovedPrice? = null
)
