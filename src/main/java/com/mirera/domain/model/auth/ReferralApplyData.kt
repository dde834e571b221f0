/*
 * Referral reply: an optional message and an optional Referrer.
 */
package com.mirera.domain.model.auth

data class ReferralApplyData(
    val message: String? = null,
    val referrer: Referrer? = null
)
