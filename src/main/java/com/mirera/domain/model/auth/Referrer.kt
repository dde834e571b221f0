package com.mirera.domain.model.auth

/**
 * Referrer info
 */
data class Referrer(
    val id: Int? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val fullName: String? = null,
    val avatarUrl: String? = null
)
