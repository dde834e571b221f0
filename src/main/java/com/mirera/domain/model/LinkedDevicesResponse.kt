/*
 * Wraps a list of LinkedDeviceData with the response's numeric code and status string.
 */
package com.mirera.domain.model

data class LinkedDevicesResponse(
    val code: Int,
    val data: List<LinkedDeviceData>,
    val status: String
)
