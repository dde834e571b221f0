package com.mirera.domain.model.auth

/**
 * Basic referrer data
 */
data class ReferrerData(
    val id: Int? = null,
    val firstName: String? = null,
    val email: String? = null
)
