/*
 * Wraps the linked device list with a numeric code and a status string.
 */
package com.mirera.data.remote.dto

data class LinkedDevicesResponse(
    val code: Int,
    val data: List<LinkedDeviceData>,
    val status: String
)
