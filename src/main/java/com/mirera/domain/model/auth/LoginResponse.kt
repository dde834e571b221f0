/*
 * Login reply envelope wrapping LoginData with its status and code.
 */
package com.mirera.domain.model.auth

data class LoginResponse(
    val status: String? = null,
    val data: LoginData? = null,
    val code: Int? = null
)
