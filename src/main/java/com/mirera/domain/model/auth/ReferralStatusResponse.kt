package com.mirera.domain.model.auth

/**
 * Referral status response
 * Wrapper with status, code, and data
 */
data class ReferralStatusResponse(
    val status: String? = null,
    val code: Int? = null,
    val data: ReferralStatusData? = null
)
