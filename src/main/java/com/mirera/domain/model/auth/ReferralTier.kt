package com.mirera.domain.model.auth

/**
 * Tier info for referral status
 */
data class ReferralTier(
    val id: String? = null,
    val threshold: Int? = null,
    val reward: String? = null,
    val achieved: Boolean? = null,
    val remaining: Int? = null
)
