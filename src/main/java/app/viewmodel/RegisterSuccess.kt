/*
 * Success result of registration, carrying the generic auth response.
 */
package app.viewmodel

import com.mirera.domain.model.auth.GenericAuthResponse

sealed class RegisterResult {
    data class Success(val data: GenericAuthResponse) : RegisterResult()
}
