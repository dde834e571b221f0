package com.mirera.domain.model.auth

/**
 * Request payload for updating profile details.
 */
data class UpdateProfileRequest(
    val firstName: String? = null,
    val lastName: String? = null
)
