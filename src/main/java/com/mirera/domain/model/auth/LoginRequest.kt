/*
 * Login credentials with an optional device token; toString prints every field.
 */
package com.mirera.domain.model.auth

data class LoginRequest(
    val email: String,
    val password:String,
    val deviceToken: String? = null
){
    override fun toString(): String {
        return "LoginRequest(email=$email, password=$password, deviceToken=$deviceToken)"
    }
}
