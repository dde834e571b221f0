/*
 * Wraps a call outcome as data, a caught exception, or an in-progress marker.
 */
package com.mirera.data.remote.config

sealed class ResponseResult<out T> {
    data class Success<T>(val data: T) : ResponseResult<T>()
    data class Error(val exception: Exception) : ResponseResult<Nothing>()
    data object Loading : ResponseResult<Nothing>()
}
