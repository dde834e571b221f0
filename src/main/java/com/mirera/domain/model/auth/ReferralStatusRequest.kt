package com.mirera.domain.model.auth

/**
 * Request to update the referral status
 */
data class ReferralStatusRequest(
    val status: String,
    val purchaseToken: String
)
