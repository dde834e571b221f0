package com.mirera.domain.model.auth

/**
 * Request model for user registration
 */
data class RegisterRequest(
    val firstName: String,
    val lastName: String? = null,
    val email: String,
    val password: String
)
