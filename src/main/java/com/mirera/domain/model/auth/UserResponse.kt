/*
 * Wraps a user payload in data, alongside a status string and a numeric code.
 */
package com.mirera.domain.model.auth

data class UserResponse(
    val data: UserModel? = null,
    val status: String? = null,
    val code: Int? = null
)
