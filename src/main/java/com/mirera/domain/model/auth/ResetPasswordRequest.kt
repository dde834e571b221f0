package com.mirera.domain.model.auth

import com.google.gson.annotations.SerializedName

/**
 * Request model for reset password
 * Backend expects: resetToken, newPassword
 */
data class ResetPasswordRequest(
    @SerializedName("resetToken")
    val resetToken: String,
    @SerializedName("newPassword")
    val newPassword: String
)
