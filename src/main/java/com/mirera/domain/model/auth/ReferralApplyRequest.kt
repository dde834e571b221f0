/*
 * Holds a referral code, status and purchase token; none may be null.
 */
package com.mirera.domain.model.auth

data class ReferralApplyRequest(
    val referralCode: String,
    val status: String,
    val purchaseToken: String
)
