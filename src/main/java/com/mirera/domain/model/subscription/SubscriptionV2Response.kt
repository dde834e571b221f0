package com.mirera.domain.model.subscription

/** Reply of the v2 mobile setup and init calls: success flag, message and the payment setup data. */
data class SubscriptionV2Response(
    val success: Boolean = false,
    val message: String? = null,
    val data: MobileSetupResponse? = null
)
