/*
 * Records a referral code's status and its applied, converted and revoked times as unparsed
 * strings, nesting ReferralMetadata and a ReferralReferrer; every field defaults to null.
 */
package com.mirera.domain.model.auth

data class ReferralStatusData(
    val id: Int? = null,
    val code: String? = null,
    val status: String? = null,
    val appliedAt: String? = null,
    val convertedAt: String? = null,
    val revokedAt: String? = null,
    val subscriptionId: String? = null,
    val invoiceId: String? = null,
    val metadata: ReferralMetadata? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val referrer: ReferralReferrer? = null
)
