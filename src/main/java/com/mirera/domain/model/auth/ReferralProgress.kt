/*
 * Counts referrals by subscription state, plus tiers, next tier and remaining count; every field
 * defaults to null.
 */
package com.mirera.domain.model.auth

data class ReferralProgress(
    val noSubscription: Int? = null,
    val trialCount: Int? = null,
    val subscribedCount: Int? = null,
    val totalReferred: Int? = null,
    val tiers: List<ReferralTier>? = null,
    val nextTier: ReferralTier? = null,
    val remainingToNext: Int? = null
)
