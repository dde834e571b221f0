/*
 * Reply to an OTP check; every field is nullable and defaults to null.
 */
package com.mirera.domain.model.auth

data class VerifyOtpResponse(
    val status: String? = null,
    val code: Int? = null,
    val data: VerifyOtpData? = null
)
