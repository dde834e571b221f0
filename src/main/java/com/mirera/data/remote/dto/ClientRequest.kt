/*
 * Request payload pairing a device identifier with a type string.
 */
package com.mirera.data.remote.dto

data class ClientRequest(
    val device_id: String,
    val type: String
)
