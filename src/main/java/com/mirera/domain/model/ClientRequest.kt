/*
 * Immutable value pairing a device identifier with a request type string.
 */
package com.mirera.domain.model

data class ClientRequest(
    val deviceId: String,
    val type: String
)
