/*
 * Bundles code, redeemed flag, progress, applied referral and an apply-allowed flag; every field
 * defaults to null.
 */
package com.mirera.domain.model.auth

data class ReferralProgressData(
    val statusMessage: String? = null,
    val referralCode: String? = null,
    val isRedeemed: Boolean? = null,
    val progress: ReferralProgress? = null,
    val appliedReferral: AppliedReferral? = null,
    val canApplyReferral: Boolean? = null
)
