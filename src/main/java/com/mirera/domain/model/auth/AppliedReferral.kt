/*
 * Carries a referral's optional details; every field is nullable and defaults to null.
 */
package com.mirera.domain.model.auth

data class AppliedReferral(
    val code: String? = null,
    val status: String? = null,
    val isRedeemed: Boolean? = null,
    val referrer: ReferrerData? = null,
    val appliedAt: String? = null,
    val convertedAt: String? = null
)
