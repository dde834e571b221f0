/*
 * Successful authentication result that carries the response and prints as Success with its data.
 */
package app.viewmodel

import com.mirera.domain.model.auth.GenericAuthResponse

data class AuthSuccessState(
    val data: GenericAuthResponse,
) : AuthResult() {
    override fun toString() = "Success(data=$data)"
}
