/*
 * Holds a user profile as parsed from JSON, with the avatar nested as a UserAvatar.
 * stripeCustomerId and refreshToken are read from snake_case keys by annotation, and every field
 * defaults to null, so a partial payload still parses.
 */
package com.mirera.domain.model.auth

import com.google.gson.annotations.SerializedName

data class UserModel(
    val id: Int? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phoneNumber: String? = null,
    @SerializedName("stripe_customer_id")
    val stripeCustomerId: String? = null,
    val customerId: String? = null,
    val referralCode: String? = null,
    val verifiedAt: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val avatar: UserAvatar? = null,

    @SerializedName("refresh_token")
    val refreshToken: String? = null
)
