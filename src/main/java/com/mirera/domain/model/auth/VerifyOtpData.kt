/*
 * Carries the optional reset token, which Gson reads from the key reset_token.
 */
package com.mirera.domain.model.auth

import com.google.gson.annotations.SerializedName

data class VerifyOtpData(
    @SerializedName("reset_token")
    val resetToken: String? = null
)
