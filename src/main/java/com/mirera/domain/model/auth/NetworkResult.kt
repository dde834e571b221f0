/*
 * Result of safeApiCall. Success carries data, Error carries a message and an optional code and
 * data, and Unauthenticated carries only a message.
 */
package com.mirera.domain.model.auth

sealed class NetworkResult<T>(
    val data: T? = null,
    val message: String? = null,
    val code: Int? = null,
) {

    class Success<T>(data: T) : NetworkResult<T>(data = data)

    class Error<T>(message: String, data: T? = null, code: Int? = null) :
        NetworkResult<T>(data = data, message = message, code = code)

    class Unauthenticated<T>(message: String) :
        NetworkResult<T>(message = message)

}
