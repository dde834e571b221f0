/*
 * Immutable value holding a response message and client configuration as strings.
 */
package com.mirera.domain.model

data class ClientResponse(
    val message: String,
    val clientConfig: String
)
