/*
 * Verification reply whose optional data reuses the LoginData shape; every field is nullable.
 */
package com.mirera.domain.model.auth

data class VerifyResponse(
    val status: String? = null,
    val data: LoginData? = null,
    val code: Int? = null
)
