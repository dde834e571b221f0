/*
 * Auth reply body holding a code, a status and message strings.
 */
package com.mirera.domain.model.auth

data class GenericAuthResponse(
    val code: Int? = null,
    val status: String? = null,
    val message: List<String>? = null
)
