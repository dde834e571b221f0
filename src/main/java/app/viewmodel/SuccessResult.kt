/*
 * AuthState holding a generic auth response, printed as Success(data=...).
 */
package app.viewmodel

import com.mirera.domain.model.auth.GenericAuthResponse

data class SuccessResult(val data: GenericAuthResponse) : AuthState() {
    override fun toString(): String = "Success(data=$data)"
}
