package com.mirera.domain.model.auth

/**
 * Request model to request an OTP
 */
data class RequestOtpRequest(
    val email: String
)
