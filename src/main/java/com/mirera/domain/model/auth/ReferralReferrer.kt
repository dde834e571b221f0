/*
 * Holds the profile of the user behind a referral; every property is nullable and defaults to
 * null, so any subset can be supplied.
 */
package com.mirera.domain.model.auth

/**
 * The generated equals, hashCode, toString and copy cover all eighteen properties.
 */
data class ReferralReferrer(
    val id: Int? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phoneNumber: String? = null,
    val dateOfBirth: String? = null,
    val password: String? = null,
    val role: String? = null,
    val isActive: Boolean? = null,
    val isAdminApproved: String? = null,
    val customerId: String? = null,
    val stripe_user_id: String? = null,
    val referralCode: String? = null,
    val verifiedAt: String? = null,
    val deviceToken: String? = null,
    val companyName: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null
)
