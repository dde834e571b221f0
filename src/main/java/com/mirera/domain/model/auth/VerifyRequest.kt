/*
 * Request body pairing an email address with the one-time code, both non-null.
 */
package com.mirera.domain.model.auth

data class VerifyRequest(
    val email: String,
    val otp: String
)
