package com.mirera.domain.model.auth

import com.google.gson.annotations.SerializedName

/**
 * Request to refresh access token.
 * The refresh token is sent in the request body (JSON).
 */
data class RefreshTokenRequest(
    @SerializedName("refresh_token")
    val refreshToken: String
)
